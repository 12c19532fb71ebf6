package com.privara.sshjyycjk.huawei;

// 游戏参数配置
public class Parameter {
    // 软件登记号
    public static String softwareNum = "2024SR000000";
    // 著作权人公司名(显示为: 海口 + 公司名 + 科技有限公司)
    public static String companyName = "示例";
    // 友盟上传键
    public static String Umkey = "umeng_app_key";
    // 插屏广告ID
    public static String interstitialAd_id = "interstitial_ad_id";
    // "false" 开启线上版本广告,其他值开启测试广告
    public static String isTestAd = "false";
    // 迷你原生广告位置,如"右下"
    public static String miniNativePos = "右下";
    // 横幅适配横屏
    public static boolean isHorizontal = false;
    // 是否开启预加载
    public static boolean isCanPreload = true;
    // 是否存在广告
    public static boolean isExistAd = true;
    // 横幅广告在底部显示
    public static boolean isBannerBottom = true;
    // 是否开启密集点模式
    public static boolean isEnableNativeClickWrong = false;
    // 是否开启迷你原生广告
    public static boolean isOpenMiniNativeAD = true;
}
