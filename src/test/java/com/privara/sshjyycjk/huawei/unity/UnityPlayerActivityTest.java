/*
 * Checks the game activity that hosts the Unity player and serves the ads Unity asks for. Each
 * test resets statics, builds the activity and advances the main looper by exact simulated seconds
 * to hit timed steps: the mini native ad by 1 s, native preload by 2 s, Umeng init at 3 s, the
 * interstitial queue refill between 3.9 and 4.1 s, and the banner between 10.9 and 11.1 s.
 * Outcomes are read from the view tree, dialogs, toasts, started intents and log tags. These
 * include messages sent to Unity and counts of exact CTKJLogcat lines. Logs are not cleared
 * between start calls in one test, so counts add up across activities.
 */
package com.privara.sshjyycjk.huawei.unity;

import static com.privara.sshjyycjk.huawei.Host.assertExits;
import static com.privara.sshjyycjk.huawei.Host.idle;
import static com.privara.sshjyycjk.huawei.Host.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.privara.sshjyycjk.huawei.Host;
import com.privara.sshjyycjk.huawei.Parameter;
import com.privara.sshjyycjk.huawei.R;
import com.privara.sshjyycjk.huawei.custom.HuaweiInitActivity;
import com.privara.sshjyycjk.huawei.privacyview.PrivacyPolicyActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * Kept so a test can drive pause, resume, configuration and focus changes after start.
     */
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity act;

    @Before
    public void setUp() {
        Host.reset();
    }

    /**
     * Builds a fresh activity on each call. Tests call it again mid-test to rerun with changed
     * Parameter or preload values.
     */
    private void start() {
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        act = controller.get();
    }

    /**
     * Depth-first search that checks a view before its children and returns the first match of the
     * type, or null when there is none.
     */
    private <T extends View> T find(Class<T> type, View view) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(type, ((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private FrameLayout.LayoutParams bannerParams() {
        BannerView banner = find(BannerView.class, act.getWindow().getDecorView());
        // The banner's parent holds the FrameLayout params whose gravity and size the tests check.
        // The result is null when no banner is in the window.
        return banner == null ? null : (FrameLayout.LayoutParams) ((View) banner.getParent()).getLayoutParams();
    }

    private long count(String message) {
        // Counts exact matches only, so a line with extra text is not counted, and a message
        // logged twice counts 2.
        return logs("CTKJLogcat").stream().filter(message::equals).count();
    }

    private List<String> sent(String method) {
        // Reads UnitySendMessage logs as pipe-separated fields. It keeps those whose middle field
        // is the method and returns the last field, so 'ADEMPTY|SetAdTagToTrue|' gives an empty
        // string.
        return logs("UnitySendMessage").stream().filter(m -> m.contains("|" + method + "|"))
                .map(m -> m.substring(m.lastIndexOf('|') + 1)).collect(Collectors.toList());
    }

    private String nativeTitle() {
        TextView title = act.findViewById(R.id.ad_title);
        // Null when no native ad view is in the window, which the close tests use to see that the
        // ad is gone.
        return title == null ? null : title.getText().toString();
    }

    private void signedIn() {
        // Puts an auth service in the launcher's static slot, as a finished sign-in would, so quit
        // and deletion take the signed-in path.
        HuaweiInitActivity.mAuthService = AccountAuthManager.getService(act, AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM);
    }

    @Test
    public void playerFillsWindowAndGetsLifecycleAndInput() {
        start();
        // The Unity player is content's first child and fills its height.
        View player = ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(player instanceof UnityPlayer);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.getLayoutParams().height);
        // Umeng is not yet initialised at 2.9 s and is initialised at 3.0 s with Parameter's
        // Umkey.
        idle(2.9);
        assertTrue(logs("Umeng").stream().noneMatch(m -> m.startsWith("init")));
        idle(0.1);
        assertTrue(logs("Umeng").contains("init " + Parameter.Umkey + " huawei 1"));

        // Clearing here leaves only the calls made by the steps below in the UnityPlayer log.
        ShadowLog.clear();
        controller.pause().stop().restart().resume();
        act.onLowMemory();
        act.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        act.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        Configuration landscape = new Configuration(act.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        controller.windowFocusChanged(false);
        act.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The four lifecycle steps give two pauses and two resumes, and the three memory calls
        // give two lowMemory. The three input events give two injectEvent, and back opens the '退出'
        // dialog.
        assertEquals(Arrays.asList("pause", "pause", "resume", "resume", "lowMemory", "lowMemory",
                        "configurationChanged", "windowFocusChanged", "injectEvent", "injectEvent"),
                logs("UnityPlayer").stream().map(m -> m.split(" ")[0]).collect(Collectors.toList()));
        assertEquals("退出", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void adsStartAtEntry() {
        start();
        // Three interstitials are queued right after setup.
        assertEquals(3, act.mInterstitialAdQueue.size());
        idle(1);
        // The first message to Unity, within 1 s, is SetAdTagToTrue with an empty argument, and
        // the mini native ad is showing.
        assertEquals("ADEMPTY|SetAdTagToTrue|", logs("UnitySendMessage").get(0));
        assertTrue(act.findViewById(R.id.native_image_only_view).isShown());
        idle(1);
        assertEquals(1, count("预加载原生广告到队列中，当前队列中存储的原生广告个数为 ：3"));
        // The interstitial refill log appears between 3.9 and 4.1 s, not before.
        idle(1.9);
        assertEquals(0, count("插屏容器为空,从队列中取出"));
        idle(0.2);
        assertEquals(1, count("插屏容器为空,从队列中取出"));
        // No banner exists at 10.9 s. At 11.1 s one sits bottom-centred.
        idle(6.8);
        assertNull(bannerParams());
        idle(0.2);
        assertEquals(Gravity.CENTER | Gravity.BOTTOM, bannerParams().gravity);
    }

    @Test
    public void bannerShowsAtBottomOrTopAndResizesWithOrientation() {
        // A portrait banner is bottom-centred and wrap-content. SetLandscape removes it, and a 900
        // x 142 banner returns between 9.9 and 10 s later.
        start();
        act.ADShowBanner();
        assertEquals(Gravity.CENTER | Gravity.BOTTOM, bannerParams().gravity);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, bannerParams().width);
        act.SetLandscape();
        assertNull(bannerParams());
        idle(9.9);
        assertNull(bannerParams());
        idle(0.1);
        assertEquals(900, bannerParams().width);
        assertEquals(142, bannerParams().height);
        // After SetPortrait and another 10 s, the banner is wrap-content again.
        act.SetPortrait();
        idle(10);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, bannerParams().width);

        // With isBannerBottom false, the next activity's banner is top-centred.
        Parameter.isBannerBottom = false;
        start();
        act.ADShowBanner();
        assertEquals(Gravity.CENTER | Gravity.TOP, bannerParams().gravity);
    }

    @Test
    public void bannerRefreshesEvery30sThen15sAfterTwoMinutes() {
        String loaded = "onAdLoadedonAdLoaded() 横幅广告每个刷新间隔会自动加载成功...";
        start();
        // Before two minutes have passed, the auto-refresh gives 2 loads in 60 s, from 11.5 to
        // 71.5 s, which fits a 30 s interval.
        idle(11.5);
        long before = count(loaded);
        idle(60);
        assertEquals(before + 2, count(loaded));
        // Past 121.5 s, and after a fresh ADShowBanner, a span of 60.5 s gives 5 loads, so the
        // interval is shorter now.
        idle(50);
        act.ADShowBanner();
        before = count(loaded);
        idle(60.5);
        assertEquals(before + 5, count(loaded));
    }

    @Test
    public void interstitialShowsQueuedAdAndTopsUpOrShowsEachLoad() {
        String closed = "onAdLoaded()插屏广告关闭...";
        start();
        // With preload on, the first show closes one queued ad at once, leaving 2.
        act.ADShowChaPing();
        assertEquals(1, count(closed));
        assertEquals(2, act.mInterstitialAdQueue.size());
        // The second show logs the count 2, and its ad closes only on the next looper pass, after
        // which the queue again holds 2.
        act.ADShowChaPing();
        assertEquals(1, count("打印插屏广告数量: 2"));
        idle(0);
        assertEquals(2, count(closed));
        assertEquals(2, act.mInterstitialAdQueue.size());

        // Without preload, the show closes its ad only after the next looper pass and nothing is
        // queued. The close count still includes the 2 from the first activity.
        Host.setPreload(false);
        start();
        act.ADShowChaPing();
        assertEquals(2, count(closed));
        idle(0);
        assertEquals(3, count(closed));
        assertTrue(act.mInterstitialAdQueue.isEmpty());
    }

    @Test
    public void rewardSendsIndexThenCloseOrFail() {
        start();
        // Only the whole ReceiveRewardFromAndroid sequence is checked: 7 and 8 are sent, each
        // followed by 'colose', 'fail' is sent three times and 9 is never sent. With isExistAd
        // false, the failure toast shows.
        act.ADShowReward("7");
        idle(0.5);
        assertEquals("恭喜你成功获取奖励", ShadowToast.getTextOfLatestToast());
        RewardAd.nextLoadError = 3;
        act.ADShowReward("8");
        idle(0);
        RewardAd.nextLoadError = 2;
        act.ADShowReward("9");
        idle(0);
        UnityPlayerActivity.isExistAd = false;
        act.ADShowReward("1");
        idle(0.5);
        assertEquals("广告加载失败,无法获取奖励!", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("7", "colose", "fail", "8", "colose", "fail", "fail"), sent("ReceiveRewardFromAndroid"));
    }

    @Test
    public void nativeShowsQueuedAdAndCloseBlocksForTenSeconds() {
        start();
        // After the 2 s preload, the shown native ad has its title, source and call-to-action
        // filled from the ad. The next pass logs 5 queued.
        idle(2);
        act.ADShowNative();
        assertTrue(nativeTitle().matches("Native ad \\d+ of e8wsondwf9"));
        TextView source = act.findViewById(R.id.ad_source);
        assertEquals("Source of e8wsondwf9", source.getText().toString());
        View adView = (View) source.getParent().getParent().getParent();
        assertEquals("Open e8wsondwf9", ((TextView) adView.findViewById(R.id.ad_call_to_action)).getText().toString());
        idle(0);
        assertEquals(1, count("预加载原生广告到队列中，当前队列中存储的原生广告个数为 ：5"));
        View game = act.findViewById(android.R.id.content);
        int[] adAt = new int[2], gameAt = new int[2];
        adView.getLocationInWindow(adAt);
        game.getLocationInWindow(gameAt);
        // The ad is smaller than content and centred in it within 1 px, since equal doubled start
        // plus width means equal centres. For example, game 0 wide 320 and ad at 60 wide 200 give
        // 320 on both sides.
        assertTrue(adView.getWidth() < game.getWidth() && adView.getHeight() < game.getHeight());
        assertEquals(2 * gameAt[0] + game.getWidth(), 2 * adAt[0] + adView.getWidth(), 1);
        assertEquals(2 * gameAt[1] + game.getHeight(), 2 * adAt[1] + adView.getHeight(), 1);
        String first = nativeTitle();
        // A second show replaces the ad with a different one.
        act.ADShowNative();
        assertFalse(first.equals(nativeTitle()));

        // Closing removes the ad and blocks ADShowNative for 10 s: nothing shows at 9.9 s, and an
        // ad shows at 10 s.
        adView.findViewById(R.id.ad_close_btn).performClick();
        assertNull(nativeTitle());
        idle(9.9);
        act.ADShowNative();
        assertNull(nativeTitle());
        idle(0.1);
        act.ADShowNative();
        assertTrue(nativeTitle().startsWith("Native ad"));
    }

    @Test
    public void nativeWithEmptyQueueOrNoPreloadOrLoadError() {
        start();
        // Load errors on both the 2 s preload and the show make SetEnableAD false be sent exactly
        // once.
        idle(1.5);
        NativeAdLoader.nextLoadError = 3;
        idle(1);
        NativeAdLoader.nextLoadError = 3;
        act.ADShowNative();
        idle(0);
        assertEquals(Arrays.asList("false"), sent("SetEnableAD"));

        // On a fresh activity the queue is still empty, so the show draws nothing, and only one
        // preload to 3 is logged across both activities.
        start();
        act.ADShowNative();
        idle(0);
        assertNull(nativeTitle());
        assertEquals(1, count("预加载原生广告到队列中，当前队列中存储的原生广告个数为 ：3"));

        // Without preload, the show loads its own ad and draws it on the next pass.
        Host.setPreload(false);
        start();
        act.ADShowNative();
        idle(0);
        assertTrue(nativeTitle().startsWith("Native ad"));
    }

    @Test
    public void miniNativeAdComesGoesAndCloses() {
        start();
        idle(1);
        View ad = act.findViewById(R.id.native_image_only_view);
        // The mini ad box is 85 x 60 dp in pixels, so density 2 gives 170 x 120. It sits
        // bottom-right for Parameter's '右下'.
        FrameLayout.LayoutParams box = (FrameLayout.LayoutParams) ((View) ad.getParent()).getLayoutParams();
        float density = act.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(85 * density), box.width);
        assertEquals(Math.round(60 * density), box.height);
        assertEquals(Gravity.RIGHT | Gravity.BOTTOM, box.gravity);
        // The ad is still shown at 10.9 s and gone at 11.1 s.
        idle(9.9);
        assertTrue(ad.isShown());
        idle(0.2);
        assertNull(act.findViewById(R.id.native_image_only_view));
        // With the ad gone, clicking the right-top button leaves no ad, and it is back 10 s later.
        idle(10);
        act.findViewById(R.id.button_right_top).performClick();
        assertNull(act.findViewById(R.id.native_image_only_view));
        idle(10);
        assertTrue(act.findViewById(R.id.native_image_only_view).isShown());

        // '左中' maps to CENTER|LEFT. An unknown text gives 0 and logs the parse failure with that
        // value.
        assertEquals(Gravity.CENTER | Gravity.LEFT, (int) act.parseMiniNativePos("左中"));
        assertEquals(0, (int) act.parseMiniNativePos("角落"));
        assertEquals(1, count("广告位置解析失败 :0"));

        // With test ads on, no mini native ad is present within 2 s.
        Parameter.isTestAd = "true";
        start();
        idle(2);
        assertNull(act.findViewById(R.id.native_image_only_view));
    }

    @Test
    public void quitSignsOutThenExits() {
        // Without an auth service, ADShowQuit exits.
        start();
        assertExits(act, act::ADShowQuit);

        // Signed in, back opens the quit dialog. Confirming logs '成功退出app' once, then exits.
        start();
        signedIn();
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertExits(act, this::confirm);
        assertEquals(1, count("成功退出app"));
    }

    @Test
    public void privacyPolicyOpensAndBackCloses() {
        start();
        // The intent YinSiZhengCe starts opens the policy page showing the privacy_policy string,
        // and back finishes it.
        act.YinSiZhengCe();
        Intent intent = shadowOf(act).getNextStartedActivity();
        Activity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        TextView text = find(TextView.class, policy.findViewById(android.R.id.content));
        assertEquals(policy.getString(R.string.privacy_policy), text.getText().toString());
        policy.onBackPressed();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void accountDeletionAsksThenClearsAndExits() {
        start();
        signedIn();
        SharedPreferences firstRun = act.getSharedPreferences("FirstRun", Activity.MODE_PRIVATE);
        SharedPreferences protocol = act.getSharedPreferences("HiAdDemoSharedPreferences", Activity.MODE_PRIVATE);
        firstRun.edit().putBoolean("First", false).commit();
        protocol.edit().putBoolean("protocl", true).commit();
        // The negative button on '注销账号' keeps First false and the activity open.
        act.MoreExciting();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("注销账号", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(firstRun.getBoolean("First", true));
        assertFalse(act.isFinishing());

        // Confirming SignOutOnlyAccount exits, sets First back to true and protocl to false.
        act.SignOutOnlyAccount();
        assertExits(act, this::confirm);
        assertTrue(firstRun.getBoolean("First", false));
        assertFalse(protocol.getBoolean("protocl", true));

        // With no auth service, confirming still exits.
        start();
        HuaweiInitActivity.mAuthService = null;
        act.SignOutOnlyAccount();
        assertExits(act, this::confirm);
    }

    private void confirm() {
        // idle(0) runs what the positive click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    @Test
    public void floatWindowOnlyAfterInitAndOnlyHidesWhatItShowed() {
        start();
        // Before init, pause and resume reach no float window. After hasInit, the first pause has
        // nothing shown to hide, so only one show and one hide are logged.
        controller.pause().resume();
        assertTrue(logs("BuoyClient").isEmpty());
        UnityPlayerActivity.hasInit = true;
        controller.pause().resume().pause();
        assertEquals(Arrays.asList("showFloatWindow", "hideFloatWindow"), logs("BuoyClient"));
    }
}
