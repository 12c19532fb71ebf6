// Stand-in for the Huawei Ads reward that a rewarded ad grants.
package com.huawei.hms.ads.reward;

public class Reward {
}
