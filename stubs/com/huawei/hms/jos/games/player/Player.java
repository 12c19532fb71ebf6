// Stand-in for the Huawei game service's signed-in player.
package com.huawei.hms.jos.games.player;

public class Player {
}
