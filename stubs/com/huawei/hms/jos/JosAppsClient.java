// Stand-in for the Huawei game service's init client: init succeeds unless a test has set a
// status code for the next call; a test can also have the player fail the anti-addiction check.
package com.huawei.hms.jos;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;

public class JosAppsClient {
    /** Status code that the next init fails with; 0 is success. Used up by that call. */
    public static int nextStatusCode = 0;
    /** Whether the player fails the anti-addiction check after the next init. Used up by it. */
    public static boolean nextAntiAddictionExit = false;

    public Task<Void> init(AppParams appParams) {
        int statusCode = nextStatusCode;
        nextStatusCode = 0;
        if (nextAntiAddictionExit) {
            new Handler(Looper.getMainLooper()).post(appParams.callback::onExit);
        }
        nextAntiAddictionExit = false;
        return Task.of(statusCode, null);
    }
}
