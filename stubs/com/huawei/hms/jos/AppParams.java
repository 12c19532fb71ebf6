// Stand-in for the Huawei game service's init parameters: the sign-in parameters and the
// anti-addiction callback.
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {
    final AntiAddictionCallback callback;

    public AppParams(AccountAuthParams authParams, AntiAddictionCallback callback) {
        this.callback = callback;
    }
}
