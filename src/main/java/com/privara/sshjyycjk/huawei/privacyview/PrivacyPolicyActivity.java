/*
 * Shows the privacy policy layout. It has no key handling of its own, so back closes it through
 * Activity's default.
 */
package com.privara.sshjyycjk.huawei.privacyview;

import android.app.Activity;
import android.os.Bundle;

import com.privara.sshjyycjk.huawei.R;

// 隐私政策页面,返回键关闭
public class PrivacyPolicyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
