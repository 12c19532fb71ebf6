// Stand-in for the Huawei ID sign-in manager: hands out the sign-in service and reads the sign-in
// page's result, which succeeds unless a test has set a status code for the next call.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public class AccountAuthManager {
    /** Status code that the next parsed result fails with; 0 is success. Used up by that call. */
    public static int nextStatusCode = 0;

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService(params);
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        int statusCode = nextStatusCode;
        nextStatusCode = 0;
        return Task.of(statusCode, new AuthAccount("id-token"));
    }
}
