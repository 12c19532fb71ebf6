// Stand-in for the Huawei Ads banner: a plain solid View of its banner size. A load completes later
// on the main looper, failing with the error code a test has set for the next load; once loaded
// it loads again every refresh interval, calling onAdLoaded, until destroy().
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;

public class BannerView extends View {
    /** Error code that the next load fails with; 0 loads. Used up by that load. */
    public static int nextLoadError = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener = new AdListener() {
    };
    private BannerAdSize size = BannerAdSize.BANNER_SIZE_360_57;
    private long refreshSeconds;
    private boolean loading;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            listener.onAdLoaded();
            handler.postDelayed(this, refreshSeconds * 1000);
        }
    };

    public BannerView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xFF, 0xB3, 0x00));
    }

    public void setAdId(String adId) {
    }

    public void setBannerAdSize(BannerAdSize bannerAdSize) {
        size = bannerAdSize;
    }

    public void setBannerRefresh(long seconds) {
        refreshSeconds = seconds;
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdParam adParam) {
        int error = nextLoadError;
        nextLoadError = 0;
        loading = true;
        handler.post(() -> {
            if (!loading) return;
            loading = false;
            if (error != 0) {
                listener.onAdFailed(error);
                return;
            }
            listener.onAdLoaded();
            if (refreshSeconds > 0) handler.postDelayed(refresh, refreshSeconds * 1000);
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public void destroy() {
        loading = false;
        handler.removeCallbacks(refresh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(size.getWidth() * density), widthMeasureSpec),
                resolveSize(Math.round(size.getHeight() * density), heightMeasureSpec));
    }
}
