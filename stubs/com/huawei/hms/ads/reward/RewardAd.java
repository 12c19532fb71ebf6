// Stand-in for the Huawei Ads rewarded ad: a load completes later on the main looper, failing with
// the error code a test has set for the next load; show() reports opened, rewarded and closed.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdParam;

public class RewardAd {
    /** Error code that the next load fails with; 0 loads. Used up by that load. */
    public static int nextLoadError = 0;

    private boolean loaded;

    public RewardAd(Context context, String adId) {
    }

    public void loadAd(AdParam adParam, RewardAdLoadListener listener) {
        int error = nextLoadError;
        nextLoadError = 0;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != 0) {
                listener.onRewardAdFailedToLoad(error);
            } else {
                loaded = true;
                listener.onRewardedLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        loaded = false;
        listener.onRewardAdOpened();
        listener.onRewarded(new Reward());
        listener.onRewardAdClosed();
    }

    public void destroy() {
        loaded = false;
    }
}
