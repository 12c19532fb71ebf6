// Stand-in for the Huawei game service's players client: getGamePlayer succeeds unless a test has
// set a status code for the next call.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.player.Player;

public class PlayersClient {
    /** Status code that the next getGamePlayer fails with; 0 is success. Used up by that call. */
    public static int nextStatusCode = 0;

    public Task<Player> getGamePlayer() {
        int statusCode = nextStatusCode;
        nextStatusCode = 0;
        return Task.of(statusCode, new Player());
    }
}
