// Stand-in for the Umeng analytics agent: sends nothing, logs what it is told under the tag Umeng.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public enum PageMode {
        LEGACY_MANUAL
    }

    public static void onResume(Context context) {
        Log.d("Umeng", "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d("Umeng", "onPause " + context.getClass().getSimpleName());
    }

    public static void onKillProcess(Context context) {
        Log.d("Umeng", "onKillProcess");
    }

    public static void setPageCollectionMode(PageMode mode) {
        Log.d("Umeng", "setPageCollectionMode " + mode);
    }
}
