// Stand-in for the Huawei Ads interstitial: a load completes later on the main looper, failing
// with the error code a test has set for the next load; show() reports opened, impression and
// closed.
package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    /** Error code that the next load fails with; 0 loads. Used up by that load. */
    public static int nextLoadError = 0;

    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdId(String adId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdParam adParam) {
        int error = nextLoadError;
        nextLoadError = 0;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != 0) {
                listener.onAdFailed(error);
            } else {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity) {
        loaded = false;
        listener.onAdOpened();
        listener.onAdImpression();
        listener.onAdClosed();
    }
}
