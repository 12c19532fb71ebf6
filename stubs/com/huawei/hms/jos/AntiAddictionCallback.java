// Stand-in for the Huawei game service's anti-addiction callback: onExit asks the game to quit.
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
