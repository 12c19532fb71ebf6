// Stand-in for the Huawei app-update client: a check finds no newer version unless a test has
// set one for the next check; the update dialog is a plain AlertDialog.
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.huawei.updatesdk.service.otaupdate.UpdateKey;

public class AppUpdateClient {
    private static final int NO_UPGRADE_INFO = 3;
    private static final int HAS_UPGRADE_INFO = 7;
    /** The newer version that the next check finds; null finds none. Used up by that check. */
    public static ApkUpgradeInfo nextUpgradeInfo;

    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        ApkUpgradeInfo info = nextUpgradeInfo;
        nextUpgradeInfo = null;
        Intent result = new Intent();
        result.putExtra(UpdateKey.STATUS, info == null ? NO_UPGRADE_INFO : HAS_UPGRADE_INFO);
        if (info != null) result.putExtra(UpdateKey.INFO, info);
        new Handler(Looper.getMainLooper()).post(() -> callBack.onUpdateInfo(result));
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean isExit) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(info.getVersionName())
                .setPositiveButton("更新", null)
                .setCancelable(!isExit)
                .show();
    }
}
