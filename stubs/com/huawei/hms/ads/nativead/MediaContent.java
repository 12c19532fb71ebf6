// Stand-in for the Huawei Ads media of a native ad; a MediaView shows it as a plain solid box.
package com.huawei.hms.ads.nativead;

public class MediaContent {
}
