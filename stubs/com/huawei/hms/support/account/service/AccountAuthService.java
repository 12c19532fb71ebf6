// Stand-in for the Huawei ID sign-in service: its calls succeed unless a test has set a status
// code for the next call. Its sign-in page is an Intent that nothing here answers; a test gives
// the page's result.
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;

public class AccountAuthService {
    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.SIGN_IN";
    /** Status code that the next call fails with; 0 is success. Used up by that call. */
    public static int nextStatusCode = 0;

    private final AccountAuthParams params;

    public AccountAuthService(AccountAuthParams params) {
        this.params = params;
    }

    private <T> Task<T> answer(T result) {
        int statusCode = nextStatusCode;
        nextStatusCode = 0;
        return Task.of(statusCode, result);
    }

    public Task<AuthAccount> silentSignIn() {
        return answer(new AuthAccount(params.isIdTokenRequested() ? "id-token" : null));
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<Void> signOut() {
        return answer(null);
    }

    public Task<Void> cancelAuthorization() {
        return answer(null);
    }
}
