/*
 * Drives the launcher activity through its start-up paths under Robolectric. Each test resets
 * statics and sets the status that the next init, sign-in or player call answers with. It then
 * builds the activity and advances the main looper by simulated seconds. Results are read from the
 * screen (splash texts, login button), dialogs, toasts, started activities and their request
 * codes, the FirstRun preference and log tags. Exits are caught with Host.assertExits. Entering
 * the game means First is stored as false, then, after another 2 s, UnityPlayerActivity is started
 * and the launcher is finishing.
 */
package com.privara.sshjyycjk.huawei.custom;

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
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.hwid.ui.HuaweiIdAuthButton;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.privara.sshjyycjk.huawei.Host;
import com.privara.sshjyycjk.huawei.Parameter;
import com.privara.sshjyycjk.huawei.R;
import com.privara.sshjyycjk.huawei.unity.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HuaweiInitActivityTest {
    /**
     * Kept so tests can drive later lifecycle steps, such as pause and resume, after start.
     */
    private ActivityController<HuaweiInitActivity> controller;
    private HuaweiInitActivity activity;

    @Before
    public void setUp() {
        // Puts statics back so a previous test's hasInit or auth service cannot change this test's
        // path.
        Host.reset();
    }

    /** Starts the launcher and runs its 2 s init, which answers with initStatus. */
    private void start(int initStatus) {
        // Set before the activity is built, so the init that runs within the next 2 s answers with
        // this status.
        JosAppsClient.nextStatusCode = initStatus;
        controller = Robolectric.buildActivity(HuaweiInitActivity.class).setup();
        activity = controller.get();
        idle(2);
    }

    private HuaweiIdAuthButton loginButton() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The login button is expected as the first child of content's first child. Anything else
        // there, such as the splash, gives null.
        View child = ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        return child instanceof HuaweiIdAuthButton ? (HuaweiIdAuthButton) child : null;
    }

    private AlertDialog clickDialog(String title, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        // The dialog's title must match before its button is clicked. idle(0) then runs what the
        // click posted without moving the clock.
        dialog.getButton(button).performClick();
        idle(0);
        return dialog;
    }

    private void assertEntersGame() {
        // The default of true means this passes only when First is actually stored as false.
        assertFalse(activity.getSharedPreferences("FirstRun", Activity.MODE_PRIVATE).getBoolean("First", true));
        idle(2);
        // The next recorded started activity must be UnityPlayerActivity, and the launcher must be
        // finishing after it.
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startShowsSplashThenLoginButton() {
        controller = Robolectric.buildActivity(HuaweiInitActivity.class).setup();
        activity = controller.get();
        // Right after setup the splash shows both texts built from Parameter, and there is neither
        // a dialog nor a login button yet.
        assertEquals("登记号: " + Parameter.softwareNum,
                ((TextView) activity.findViewById(R.id.textViewGameNum)).getText().toString());
        assertEquals("著作权人: 海口" + Parameter.companyName + "科技有限公司",
                ((TextView) activity.findViewById(R.id.textViewCompany)).getText().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(loginButton());

        // After 2 s, init has set hasInit, the last float window call is a show, and a centred
        // login button has replaced the splash.
        idle(2);
        assertTrue(UnityPlayerActivity.hasInit);
        assertEquals("showFloatWindow", logs("BuoyClient").get(logs("BuoyClient").size() - 1));
        assertEquals("华为帐号登录", loginButton().getText().toString());
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) ((View) loginButton().getParent()).getLayoutParams()).gravity);
    }

    @Test
    public void newerVersionShowsUpdateDialog() {
        // A non-null upgrade info makes the update check show its dialog straight from setup,
        // without idling.
        AppUpdateClient.nextUpgradeInfo = new ApkUpgradeInfo("2.0");
        Robolectric.buildActivity(HuaweiInitActivity.class).setup();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void initFailuresRetryOrAskForSignIn() {
        // Each of these codes ends with init marked done and the login button shown. hasInit is
        // cleared so the next pass proves it is set again.
        for (int code : new int[] {907135003, 10, 7018}) {
            start(code);
            assertTrue(UnityPlayerActivity.hasInit);
            assertEquals("华为帐号登录", loginButton().getText().toString());
            UnityPlayerActivity.hasInit = false;
        }

        // 7002 first asks through the '网络出现异常' dialog. Its positive button leads on to the login
        // button.
        start(7002);
        clickDialog("网络出现异常", AlertDialog.BUTTON_POSITIVE);
        assertTrue(UnityPlayerActivity.hasInit);
        assertEquals("华为帐号登录", loginButton().getText().toString());

        // -7 instead starts an activity for result with request code 8888.
        start(-7);
        assertEquals(8888, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void initFailuresExitOrEnterOffline() {
        // 7401 shows a toast, then exits after 1 s.
        start(7401);
        assertEquals("您未同意华为联运隐私协议,现在退出游戏...", ShadowToast.getTextOfLatestToast());
        assertExits(activity, () -> idle(1));

        // A code not handled elsewhere shows its number in the '出现错误' dialog. Confirming it exits
        // after 1 s.
        start(12345);
        assertEquals("错误码：12345", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        clickDialog("出现错误", AlertDialog.BUTTON_POSITIVE);
        assertExits(activity, () -> idle(1));

        // Init succeeds here, but the anti-addiction check asks to exit, so passFangChenMi stays
        // false and the activity exits after 1 s.
        JosAppsClient.nextAntiAddictionExit = true;
        start(0);
        assertEquals("您未通过防沉迷验证无法继续游玩,现在退出游戏...", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.passFangChenMi);
        assertExits(activity, () -> idle(1));

        // With First already false, 7002 reaches the game with no dialog click.
        activity.getSharedPreferences("FirstRun", Activity.MODE_PRIVATE).edit().putBoolean("First", false).apply();
        start(7002);
        assertTrue(UnityPlayerActivity.hasInit);
        assertEntersGame();
    }

    @Test
    public void loginButtonSignsInAndEntersGame() {
        // Init with status 0, then one tap on the login button, signs in and enters the game.
        start(0);
        loginButton().performClick();
        assertEntersGame();
    }

    /** Starts, runs init and taps login while silent sign-in fails: the sign-in page opens. */
    private IntentForResult openSignInPage() {
        start(0);
        // Set after start, so only the tap's sign-in fails and nothing during init does.
        AccountAuthService.nextStatusCode = 2001;
        loginButton().performClick();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private void signInPageAnswers(IntentForResult page, int statusCode) {
        AccountAuthManager.nextStatusCode = statusCode;
        // Feeds a RESULT_OK back to the activity as if the sign-in page returned. The sign-in
        // outcome comes from AccountAuthManager's next status.
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void failedSilentSignInOpensSignInPage() {
        IntentForResult page = openSignInPage();
        // The sign-in page is opened with request code 1000 and the full-screen extra set to true.
        assertEquals(1000, page.requestCode);
        assertTrue(page.intent.getBooleanExtra("intent.extra.isfullscreen", false));

        // hasInit is cleared first, so seeing it set after 7400 proves that this page result ran
        // init again.
        UnityPlayerActivity.hasInit = false;
        signInPageAnswers(page, 7400);
        assertTrue(UnityPlayerActivity.hasInit);

        // A later success on the same page enters the game.
        signInPageAnswers(page, 0);
        assertEntersGame();
    }

    @Test
    public void refusedSignInOrFailedPlayerExits() {
        IntentForResult page = openSignInPage();
        // 2012 asks whether to sign in again. Yes opens the 8888 activity; no, on the second ask,
        // exits.
        signInPageAnswers(page, 2012);
        clickDialog("用户未登录，是否重新登录", AlertDialog.BUTTON_POSITIVE);
        assertEquals(8888, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        signInPageAnswers(page, 2012);
        assertExits(activity, () -> clickDialog("用户未登录，是否重新登录", AlertDialog.BUTTON_NEGATIVE));

        start(0);
        // A player status of 7400 still passes anti-addiction and leaves the activity open 1 s
        // later. 7002 then exits after 1 s.
        PlayersClient.nextStatusCode = 7400;
        loginButton().performClick();
        assertTrue(activity.passFangChenMi);
        idle(1);
        assertFalse(activity.isFinishing());
        PlayersClient.nextStatusCode = 7002;
        loginButton().performClick();
        assertExits(activity, () -> idle(1));
    }

    @Test
    public void overseasLoginButtonSignsInWithIdToken() {
        // With isHaiWai set, the tap starts an activity for result with request code 8888.
        UnityPlayerActivity.isHaiWai = true;
        start(0);
        loginButton().performClick();
        assertEquals(8888, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void signOutAndCancelAuthorizationGoThroughAuthService() {
        start(0);
        // signOut exits even right after init, before any tap.
        assertExits(activity, activity::signOut);

        start(0);
        loginButton().performClick();
        // cancelAuthorization logs success by default. Once the service's next status is
        // 907135001, it logs the ApiException failure. Sign-out still exits afterwards and logs
        // '成功退出app'.
        activity.cancelAuthorization();
        assertTrue(logs("CTKJLogcat").contains("cancelAuthorization success"));
        AccountAuthService.nextStatusCode = 907135001;
        activity.cancelAuthorization();
        assertTrue(logs("CTKJLogcat").contains("cancelAuthorization failure:ApiException"));
        assertExits(activity, activity::signOut);
        assertTrue(logs("CTKJLogcat").contains("成功退出app"));
    }

    @Test
    public void floatWindowFollowsPauseAndResume() {
        start(0);
        // The last BuoyClient log shows the float window hiding on pause and showing again on
        // resume.
        controller.pause();
        assertEquals("hideFloatWindow", logs("BuoyClient").get(logs("BuoyClient").size() - 1));
        controller.resume();
        assertEquals("showFloatWindow", logs("BuoyClient").get(logs("BuoyClient").size() - 1));
    }
}
