// Stand-in for the Huawei ID sign-in parameter builder.
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper {
    private boolean idToken;

    /**
     * Copies only the ID-token flag, where the HMS helper also keeps the other requested fields,
     * such as scopes.
     */
    public AccountAuthParamsHelper(AccountAuthParams params) {
        idToken = params.idToken;
    }

    public AccountAuthParamsHelper setIdToken() {
        idToken = true;
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams(idToken);
    }
}
