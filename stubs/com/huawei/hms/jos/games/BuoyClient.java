// Stand-in for the Huawei game service's buoy client: the float window is not drawn, each call is
// logged under the tag BuoyClient.
package com.huawei.hms.jos.games;

import android.util.Log;

public class BuoyClient {
    public void showFloatWindow() {
        Log.d("BuoyClient", "showFloatWindow");
    }

    public void hideFloatWindow() {
        Log.d("BuoyClient", "hideFloatWindow");
    }
}
