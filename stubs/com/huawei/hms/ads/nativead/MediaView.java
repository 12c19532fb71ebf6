// Stand-in for the Huawei Ads media view: shows its media content as a plain solid box.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaContent(MediaContent mediaContent) {
        setBackgroundColor(mediaContent == null ? Color.TRANSPARENT : Color.rgb(0x1E, 0x88, 0xE5));
    }
}
