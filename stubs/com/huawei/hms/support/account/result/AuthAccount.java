// Stand-in for a signed-in Huawei ID account.
package com.huawei.hms.support.account.result;

public class AuthAccount {
    private final String idToken;

    public AuthAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }

    /** 0: a Huawei ID account. */
    public int getAccountFlag() {
        return 0;
    }
}
