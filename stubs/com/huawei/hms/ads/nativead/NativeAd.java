// Stand-in for a Huawei Ads native ad: its title, source and call to action name its ad id;
// destroy() releases them and its media.
package com.huawei.hms.ads.nativead;

public class NativeAd {
    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    private static int count;

    private String title;
    private String adSource;
    private String callToAction;
    private MediaContent mediaContent = new MediaContent();

    NativeAd(String adId) {
        title = "Native ad " + (++count) + " of " + adId;
        adSource = "Source of " + adId;
        callToAction = "Open " + adId;
    }

    public String getTitle() {
        return title;
    }

    public String getAdSource() {
        return adSource;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public void setDislikeAdListener(DislikeAdListener listener) {
    }

    public void destroy() {
        title = null;
        adSource = null;
        callToAction = null;
        mediaContent = null;
    }
}
