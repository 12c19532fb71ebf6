// Stand-in for the Umeng SDK set-up: sends nothing, logs what it is told under the tag Umeng.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        Log.d("Umeng", "init " + appkey + " " + channel + " " + deviceType);
    }

    public static void setProcessEvent(boolean processEvent) {
        Log.d("Umeng", "setProcessEvent " + processEvent);
    }
}
