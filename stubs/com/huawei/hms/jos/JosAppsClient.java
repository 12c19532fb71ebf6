// Stand-in for the Huawei game service's init client: init succeeds unless a test has set a
// status code for the next call.
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

public class JosAppsClient {
    /** Status code that the next init fails with; 0 is success. Used up by that call. */
    public static int nextStatusCode = 0;

    public Task<Void> init(AppParams appParams) {
        int statusCode = nextStatusCode;
        nextStatusCode = 0;
        return Task.of(statusCode, null);
    }
}
