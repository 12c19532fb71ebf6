/*
 * Handles the result of an app update check. When the result intent carries an ApkUpgradeInfo, it
 * opens the update dialog on the activity it holds; otherwise it only logs. The three error
 * callbacks only log their code or intent.
 */
package com.privara.sshjyycjk.huawei.custom;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.huawei.updatesdk.service.otaupdate.UpdateKey;

import java.io.Serializable;

// 检查更新的回调
public class Callback implements CheckUpdateCallBack {
    // 日志Tag
    private static final String TAG = "CTKJLogcat";
    /**
     * Activity the update dialog is shown on. It is also the context passed to
     * JosApps.getAppUpdateClient.
     */
    private final Activity activity;

    public Callback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateInfo(Intent intent) {
        // A null intent has no status or info to read, so nothing is logged or shown.
        if (intent == null)
            return;
        // -1 is the fallback when the intent has no status extra. The status is only logged; the
        // branch below depends on the type of info alone.
        int status = intent.getIntExtra(UpdateKey.STATUS, -1);
        Serializable info = intent.getSerializableExtra(UpdateKey.INFO);
        // instanceof is false for a null info too, so a missing INFO extra falls into the
        // no-new-version branch.
        if (info instanceof ApkUpgradeInfo) {
            // 存在新版本,弹出更新对话框
            Log.d(TAG, "检查到新版本, status=" + status);
            JosApps.getAppUpdateClient(activity).showUpdateDialog(activity, (ApkUpgradeInfo) info, false);
        } else {
            Log.d(TAG, "没有新版本, status=" + status);
        }
    }

    @Override
    public void onMarketInstallInfo(Intent intent) {
        Log.e(TAG, "onMarketInstallInfo 应用市场安装信息: " + intent);
    }

    @Override
    public void onMarketStoreError(int responseCode) {
        Log.e(TAG, "onMarketStoreError 检查更新出错: " + responseCode);
    }

    @Override
    public void onUpdateStoreError(int responseCode) {
        Log.e(TAG, "onUpdateStoreError 检查更新出错: " + responseCode);
    }
}
