// Stand-in for the Huawei Ads listener of a native ad that the user dislikes.
package com.huawei.hms.ads.nativead;

public interface DislikeAdListener {
    void onAdDisliked();
}
