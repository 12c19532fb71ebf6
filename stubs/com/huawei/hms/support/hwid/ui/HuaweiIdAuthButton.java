// Stand-in for the Huawei ID sign-in button: a plain Button with the word 华为帐号登录. The
// stand-in draws one look, so its theme, colour policy and corner radius change nothing.
package com.huawei.hms.support.hwid.ui;

import android.content.Context;
import android.widget.Button;

public class HuaweiIdAuthButton extends Button {
    public HuaweiIdAuthButton(Context context) {
        super(context);
        setText("华为帐号登录");
    }

    public void setTheme(int theme) {
    }

    public void setColorPolicy(int colorPolicy) {
    }

    public void setCornerRadius(int cornerRadius) {
    }
}
