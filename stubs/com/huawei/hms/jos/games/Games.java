// Stand-in for the Huawei game service's Games entry point: hands out the players and buoy
// (float window) clients.
package com.huawei.hms.jos.games;

import android.app.Activity;

public class Games {
    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }

    public static BuoyClient getBuoyClient(Activity activity) {
        return new BuoyClient();
    }
}
