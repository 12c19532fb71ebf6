// Stand-in for the Huawei Ads native ad loader: a load completes later on the main looper with
// onNativeAdLoaded for each ad asked for, or with onAdFailed and the error code a test has set for
// the next load.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

public class NativeAdLoader {
    /** Error code that the next load fails with; 0 loads. Used up by that load. */
    public static int nextLoadError = 0;

    private final String adId;
    private final NativeAd.NativeAdLoadedListener loadedListener;
    private final AdListener adListener;

    private NativeAdLoader(Builder builder) {
        adId = builder.adId;
        loadedListener = builder.loadedListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdParam adParam) {
        loadAds(adParam, 1);
    }

    public void loadAds(AdParam adParam, int maxAdsNum) {
        int error = nextLoadError;
        nextLoadError = 0;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != 0) {
                adListener.onAdFailed(error);
                return;
            }
            for (int i = 0; i < maxAdsNum; i++) {
                loadedListener.onNativeAdLoaded(new NativeAd(adId));
            }
        });
    }

    public static class Builder {
        private final String adId;
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener = new AdListener() {
        };

        public Builder(Context context, String adId) {
            this.adId = adId;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder setNativeAdOptions(NativeAdConfiguration configuration) {
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
