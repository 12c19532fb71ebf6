/*
 * Runs the launch screen that initializes the Huawei game SDK, signs the player in with a Huawei
 * ID and then starts UnityPlayerActivity. onCreate starts an update check and, two seconds later,
 * InitHWSDK. A successful init shows a login button whose click runs either silent sign-in or
 * ID-token sign-in, and both reach getGamePlayer and then EnterGame, either directly or through
 * onActivityResult. Error codes lead to retries, to dialogs, or to FangChenMiFailure and signOut,
 * which end the process. The "First" flag in the "FirstRun" preferences is written false only by
 * EnterGame, and it lets a later init that fails with 7002 still enter the game.
 */
package com.privara.sshjyycjk.huawei.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.hwid.ui.HuaweiIdAuthButton;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.umeng.analytics.MobclickAgent;
import com.privara.sshjyycjk.huawei.Parameter;
import com.privara.sshjyycjk.huawei.R;
import com.privara.sshjyycjk.huawei.unity.UnityPlayerActivity;

/**
 * Implements AntiAddictionCallback so that onExit can end the game, while the init call passes its
 * own lambda for the same exit.
 */
public class HuaweiInitActivity extends Activity implements AntiAddictionCallback {

    public static String Str_HuaweiInitActivity = "HuaweiInitActivity";
    // 日志Tag
    private static final String TAG = "CTKJLogcat";
    // 是否通过防沉迷验证
    public boolean passFangChenMi = true;
    public boolean isShowToast = false;
    public static boolean isShowFloatWindow = false;
    // 是否第一次运行
    private SharedPreferences sharedPreferences;
    private int delay_enterGame = 1000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"HuaweiInitActivity.onCreate()...");
        // Overseas builds set no layout here, so the screen stays empty until AddLoginView sets
        // the login layout.
        if (!UnityPlayerActivity.isHaiWai){
            setContentView(R.layout.activity_init);
            TextView textViewGameNum = findViewById(R.id.textViewGameNum);
            TextView textViewCompany = findViewById(R.id.textViewCompany);
            textViewGameNum.setText("登记号: " + Parameter.softwareNum);
            textViewCompany.setText("著作权人: 海口" + Parameter.companyName + "科技有限公司");
        }
        checkUpdate();
        // The update check starts at once, while SDK init waits 2000 ms on the shared main
        // handler.
        UnityPlayerActivity.MainHandler.postDelayed(this::InitHWSDK, 2000);
    }

    //初始化JosAppsClient实例，游戏初始化操作
    private void InitHWSDK(){
        // Each call builds fresh AppParams and calls init again, so every retry from the failure
        // branches and dialogs just reruns this method. Init is asynchronous, and its results
        // arrive only in the listeners below.
        Log.d(TAG,"InitHWSDK()...");
        AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        JosAppsClient josAppsClient = JosApps.getJosAppsClient(this);
        ResourceLoaderUtil.setmContext(this);
        // Anti-addiction exit callback. Clearing passFangChenMi also makes onWindowFocusChanged
        // repeat the exit if focus changes before the delayed kill runs.
        AppParams appParams = new AppParams(authParams, () -> {
            //防沉迷回调，退出游戏
            Log.e(TAG, "您未通过防沉迷验证无法继续游玩,现在退出游戏...");
            passFangChenMi = false;
            FangChenMiFailure("您未通过防沉迷验证无法继续游玩,现在退出游戏...");
        });
        josAppsClient.init(appParams).addOnSuccessListener((Void aVoid) -> {
            //调用成功的回调
            Log.d(TAG, "onSuccess初始化sdk成功回调,跳转页面。");
            ShowMessage("初始化sdk成功回调，进入游戏");
            // Marks the SDK as ready for UnityPlayerActivity and shows the buoy window. It then
            // reaches the login button through DoAfterInitHWSdk and CheckFirstRun.
            UnityPlayerActivity.hasInit = true;
            Games.getBuoyClient(this).showFloatWindow();
            DoAfterInitHWSdk();
        }).addOnFailureListener(exception -> {
            // Only ApiException failures are examined; any other exception falls through with no
            // dialog or retry.
            if (exception instanceof ApiException) {
                Log.e(TAG, "onFailure初始化sdk失败回调...");
                int statusCode = ((ApiException) exception).getStatusCode();
                // Per the code's log text, 7401 means the privacy agreement was refused, so the
                // game exits.
                if (statusCode == 7401) {
                    Log.e(TAG, "【错误码为7401时表示用户未同意华为联运隐私协议】 现在退出游戏...");
                    FangChenMiFailure("您未同意华为联运隐私协议,现在退出游戏...");
                } else if (statusCode == 7002){
                    // For 7002, firstRun reads the stored flag. After any earlier EnterGame it is
                    // false, so the game is entered without signing in. On a fresh install it
                    // defaults to true, and a retry dialog appears instead.
                    Log.e(TAG, "【错误码为7002表示网络异常 】etwork error 错误码 : " + statusCode);
                    // 如果不是第一次运行,视为游戏账号之前已经登陆过,所以这次即使断网也允许进入游戏
                    if (!firstRun()){
                        Log.d(TAG, "因为游戏之前已经成功账号登陆过，所以这次即使断网也允许进入游戏");
                        UnityPlayerActivity.hasInit = true;
                        Games.getBuoyClient(this).showFloatWindow();
                        EnterGame();
                    } else {
                        Log.e(TAG, "因为游戏账号之前尚未成功登陆过，所以第一次不允许直接进入游戏,弹出对话框");
                        // The dialog offers only a retry button, and touches outside it do not
                        // close it.
                        new AlertDialog.Builder(this)
                                .setTitle("网络出现异常")
                                .setMessage("是否重新连接")
                                .setPositiveButton("确定", (dialog, which) -> InitHWSDK()).show().setCanceledOnTouchOutside(false);
                    }
                } else if (statusCode == 907135003) {
                    Log.e(TAG, "【907135003表示玩家取消HMS Core升级或组件升级，重新调用初始化方法】 = init statusCode 错误码 ：" + statusCode);
                    ShowMessage("【取消HMS Core升级或组件升级，重新调用初始化方法】 = init statusCode 错误码 ：" + statusCode);
                    // For 907135003, 10 and 7018, init is rerun at once, without the 2000 ms delay
                    // used in onCreate.
                    InitHWSDK();
                } else if (statusCode == 10) {
                    Log.e(TAG, "【10 表示玩家取消HMS Core升级中...】 = init statusCode 错误码 ：" + statusCode);
                    ShowMessage("【取消HMS Core升级中...】 = init statusCode 错误码 ：" + statusCode);
                    InitHWSDK();
                } else if (statusCode == 7018) {
                    Log.e(TAG, "【7018 错误码 需要重新调用初始化sdk】 = init statusCode 错误码 ：" + statusCode);
                    ShowMessage("【7018 错误码 需要重新调用初始化sdk】 = init statusCode 错误码 ：" + statusCode);
                    InitHWSDK();
                } else if (statusCode == -7) {
                    Log.e(TAG,"捕获到错误："+ statusCode);
                    // For -7 the login button is skipped and the Huawei ID sign-in page is opened
                    // directly.
                    tokenIdSignIn();
                } else {
                    // Any other code is shown in a dialog whose only button exits the game.
                    Log.e(TAG, "【出现错误码退出游戏】 " + " init statusCode 其他错误码 :"+ statusCode);
                    new AlertDialog.Builder(this)
                            .setTitle("出现错误")
                            .setMessage("错误码：" + statusCode)
                            .setPositiveButton("确定", (dialog, which) -> {
                                // 退出游戏
                                FangChenMiFailure("出现错误");
                              }).show().setCanceledOnTouchOutside(false);
                }
            }
        });
    }

    // init是异步的,在init成功回调之后执行
    private void DoAfterInitHWSdk(){
        // 展示华为登录按钮
        CheckFirstRun();
    }

    /**
     * Unlike the lambda in InitHWSDK, this path leaves passFangChenMi unchanged, so
     * onWindowFocusChanged does not repeat the exit.
     */
    @Override
    public void onExit() {
        Log.e(TAG, "您未通过防沉迷验证无法继续游玩,现在退出游戏...");
        FangChenMiFailure("您未通过防沉迷验证无法继续游玩,现在退出游戏...");
    }

    // 防沉迷失败退出游戏
    private void FangChenMiFailure(String tips){
        // Shows the tip, then after one second reports the process kill to the Umeng analytics
        // agent, finishes, and exits the process; the delay gives the toast time to appear.
        // onWindowFocusChanged can call this again, which posts another exit.
        Log.e(TAG, "FangChenMiFailure() 防沉迷验证失败...");
        ShowMessage(tips);
        UnityPlayerActivity.MainHandler.postDelayed(()-> {
            MobclickAgent.onKillProcess(getApplication());
            finish();
            System.exit(0);
        }, 1000);
    }

    /**
     * Uses the application context, so a toast can still be shown in exit paths that call
     * finish().
     */
    public void ShowMessage(final String message){
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Despite its name, this does not read the first-run flag; it only leads to the login button.
     */
    private void CheckFirstRun() {
        Log.d(TAG, "CheckFirstRun()....");
        InitHuaweiLoginButton();
    }

    /**
     * With no stored value, "First" reads as true, so the device counts as a first run until
     * EnterGame writes false. It also caches the preferences in the field that EnterGame reuses.
     */
    private boolean firstRun() {
        sharedPreferences = getSharedPreferences("FirstRun", MODE_PRIVATE);
        return sharedPreferences.getBoolean("First", true);
    }

    /**
     * Can run more than once: after init succeeds, and again from getGamePlayer on 7400 or 7018,
     * each time building a new button and layout. The click picks tokenIdSignIn for overseas
     * builds and silentSignInByHwId otherwise. Any exception while building the button goes to
     * LoginFailure.
     */
    private void InitHuaweiLoginButton() {
        HuaweiIdAuthButton huaweiIdAuthButton = null;
        Log.d(TAG, "InitHuaweiLoginButton() 初始化显示华为登录按钮布局....");
        try {
            // 创建华为登录按钮
            huaweiIdAuthButton = new HuaweiIdAuthButton(this);
            huaweiIdAuthButton.setOnClickListener(v -> {
                if(UnityPlayerActivity.isHaiWai) {
                    tokenIdSignIn();
                }else {
                    silentSignInByHwId();
                }
            });
            huaweiIdAuthButton.setTheme(1);
            huaweiIdAuthButton.setColorPolicy(0);
            huaweiIdAuthButton.setCornerRadius(-1);
            // 将华为登录按钮添加到布局中
            AddLoginView(huaweiIdAuthButton);
        } catch (Exception e) {
            Log.e(TAG, "创建华为登录按钮异常: " + e.getMessage());
            LoginFailure();
        }
    }

    /**
     * After one second signOut runs, and it ends the process whether or not sign-out succeeds.
     */
    private void LoginFailure() {
        ShowMessage("登录失败!不允许进入游戏,请重新登录...");
        UnityPlayerActivity.MainHandler.postDelayed(()-> signOut(),1000);
    }

    /**
     * Hold the last login layout and its parameters; AddLoginView replaces both on each call.
     */
    private  FrameLayout  layout_login;
    private FrameLayout.LayoutParams param_login;

    /**
     * The inflated FrameLayout becomes the whole content view, replacing the registration screen
     * from onCreate, and the button is then added into it. The params give the inflated root
     * wrap_content size and centre it.
     */
    private void AddLoginView(View mView) {
        Log.d(TAG, "AddView() 添加华为登录布局....");
        //FrameLayout gravity 控制位置
        layout_login = (FrameLayout)getLayoutInflater().inflate(R.layout.huawei_auth_button, null);

        param_login = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param_login.gravity = Gravity.CENTER;
        if (layout_login != null && param_login != null && mView != null){
            setContentView(layout_login, param_login);
            layout_login.addView(mView);
            Log.d(TAG, "已经添加huaweiIdAuthButton华为登录按钮布局");
        } else {
            Log.e(TAG, "找不到指定layout=huawei_auth_button!");
        }
    }

    /**
     * Shared static state: each sign-in method overwrites both, and signOut and
     * cancelAuthorization use whichever service was set last. Both are null until a sign-in method
     * runs.
     */
    public static AccountAuthService mAuthService;
    public static AccountAuthParams mAuthParam;

    // 登录请求码
    private static final int REQUEST_CODE_SIGN_IN = 1000;

    // 华为静默登录
    private void silentSignInByHwId() {
        // When silentSignIn succeeds, no sign-in page is shown. An ApiException failure opens the
        // full-screen sign-in page with request code 1000, whose result is handled in
        // onActivityResult; other failures are only logged.
        Log.d(TAG,"silentSignInByHwId 静默登录..");
        AccountAuthParamsHelper mParamHelper = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM);
        mAuthParam = mParamHelper.createParams();
        mAuthService = AccountAuthManager.getService(this, mAuthParam);
        Task<AuthAccount> authAccountTask = mAuthService.silentSignIn();
        // 成功
        authAccountTask.addOnSuccessListener((AuthAccount authAccount) ->
                dealWithResultOfSignIn(authAccount));
        // 失败
        authAccountTask.addOnFailureListener(exception -> {
            //如果出现错误的话执行操作
            Log.d(TAG,"addOnFailureListener 静默登录失败..");
            // 如果静默登陆失败，调用getSignInIntent显示登录页面
            if (exception instanceof ApiException) {
                Log.d(TAG,"addOnFailureListener 静默登录失败，apiException = " +((ApiException) exception).getMessage());
                //登录界面设置全屏
                Intent intent = mAuthService.getSignInIntent();
                intent.putExtra("intent.extra.isfullscreen", true);
                startActivityForResult(intent, REQUEST_CODE_SIGN_IN);
            }
        });
    }

    // 用于获取用户级凭证 idToken
    private void tokenIdSignIn(){
        // Asks for an ID token and opens the sign-in page directly with request code 8888, with no
        // silent attempt; onActivityResult treats 8888 and 1000 alike.
        Log.d(TAG, "tokenIdSignIn()....");
        AccountAuthParamsHelper mParamHelper = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM);
        mAuthParam = mParamHelper
                .setIdToken()   //获取用户级ID
                .createParams();
        mAuthService = AccountAuthManager.getService(this, mAuthParam);
        //==========用于跳转到华为帐号登录界面==========华为专用方式========
        startActivityForResult(mAuthService.getSignInIntent() ,8888);
    }

    /**
     * Results for other request codes are ignored. On failure the exception is cast to
     * ApiException to read its code: 7400 reruns init, 31 only logs, and 2012 asks whether to sign
     * in again or quit. Other codes leave the login button on screen. Example: with 2012 and a tap
     * on 登录, tokenIdSignIn reopens the page with request code 8888, and its result comes back
     * here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult() " + ", requestCode" + requestCode + " | resultCode=" + resultCode);
        if ((requestCode == 8888 || requestCode== REQUEST_CODE_SIGN_IN)) {
            Log.d(TAG, "requestCode = " + requestCode);
            // 登录操作的结果，请从Intent中获取授权信息
            Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
            // 登录成功
            if (authAccountTask.isSuccessful()) {
                //获取帐号信息
                AuthAccount authAccount = authAccountTask.getResult();
                // Logs only whether an ID token is present, not its value.
                Log.d(TAG, "idToken received:  " + (authAccount.getIdToken() != null));
                Log.d(TAG, "accountFlag:  " + authAccount.getAccountFlag());
                dealWithResultOfSignIn(authAccount);
            // 登录失败
            } else {
                //如果出现错误的话执行操作
                int statusCode = ((ApiException) authAccountTask.getException()).getStatusCode();
                Log.e(TAG, "sign in failed ,code=" + statusCode);
                if (statusCode == 7400) {
                    Log.e(TAG,"错误码: 7400，重新初始化用户协议");
                    InitHWSDK();
                }
                if (statusCode == 31){
                    Log.e(TAG,"错误码为31表示在未安装HMS Core的手机上运行该游戏");
                }
                if (statusCode == 2012){
                    new AlertDialog.Builder(this)
                            .setTitle("用户未登录，是否重新登录")
                            .setMessage("用户需登录才能进入游戏").setPositiveButton("登录", (dialog, which) -> {
                        Log.d(TAG, "用户请求登录面板");
                        tokenIdSignIn();
                    }).setNegativeButton("退出", (dialog, which) -> {
                        Log.d(TAG, "用户拒绝登录，退出游戏");
                        dialog.cancel();
                        // Quitting goes through signOut, which exits once the sign-out task
                        // completes.
                        signOut();
                    })
                            .show();
                }
            }
        }
    }

    // 获取到华为账号信息
    private void dealWithResultOfSignIn(AuthAccount authAccount) {
        // Success from silent sign-in and from the activity result both arrive here. The account
        // is passed on so that its ID token can be checked after the player is fetched.
        Log.d(TAG, "dealWithResultOfSignIn() 处理登录成功后的业务逻辑....");
        // 登陆成功后调用getGamePlayer方法才进入游戏
        getGamePlayer(authAccount);
    }

    private void getGamePlayer(AuthAccount authAccount) {
        Log.d(TAG, "getGamePlayer() 获取玩家角色信息.....");

        Games.getPlayersClient(this).getGamePlayer()
                .addOnSuccessListener(player -> {
                    // ValidateTokenID returns true for any token, including null, so as written a
                    // successful player fetch leads to EnterGame.
                    Log.d(TAG,"getGamePlayer成功，addOnSuccessListener成功回调...");
                    // success return player
                    if (ValidateTokenID(authAccount.getIdToken())) {
                        Log.d(TAG, "tokenID验证正确，正式进入Unity游戏界面...");
                         EnterGame();
                    } else {
                        Log.e(TAG, "tokenID验证错误，立刻退出游戏！");
                        LoginFailure();
                    }

                }).addOnFailureListener(exception -> {
                     Log.d(TAG,"getGamePlayer() 获取玩家角色信息失败，addOnFailureListener ...." );
                     if (exception instanceof ApiException) {
                         ApiException apiException = (ApiException) exception;
                         // 7400 and 7018 put the login button back so the player can sign in
                         // again. Every other failure, including ones that are not ApiException,
                         // counts as an anti-addiction failure and exits.
                         if (7400 == apiException.getStatusCode() ||
                             7018 == apiException.getStatusCode()) {
                             // 重新显示登录按钮
                             InitHuaweiLoginButton();
                             return;
                         }
                     }
                     passFangChenMi = false;
                     FangChenMiFailure("防沉迷验证通过失败...");
        });
    }

    //验证tokenId
    private boolean ValidateTokenID(String idToken){
        // 暂不加入Token认证
        return true;
    }


    private void EnterGame() {
        Log.d(TAG, "EnterGame: 正式进入游戏....");

        try {
            // The field is still null if firstRun never ran, as in a normal sign-in after a
            // successful init. Writing "First" false here is what lets a later init that fails
            // with 7002 enter the game offline.
            if(sharedPreferences == null){
                sharedPreferences = getSharedPreferences("FirstRun", MODE_PRIVATE);
            }
            //标记已经运行过
            sharedPreferences.edit().putBoolean("First", false).apply();//存入boolean类型的数据
        } catch (Exception e) {
            Log.e(TAG,"设置标记数据错误 ： " + e.getMessage());
            ShowMessage("设置标记数据错误 ： " + e.getMessage());
        }
        // 如果设置标记数据失败，也要进入游戏
        UnityPlayerActivity.MainHandler.postDelayed(()-> {
            // Runs 2000 ms after the flag write, even if that write threw. This activity finishes
            // before UnityPlayerActivity starts.
            Intent intent = new Intent(HuaweiInitActivity.this, UnityPlayerActivity.class);
            finish();
            startActivity(intent);
        }, 2000);
    }

    // 用户注销
    public void signOut(){
        // With no auth service from a sign-in, the process ends at once. Otherwise it ends in the
        // complete listener, after sign-out succeeds or fails.
        Log.e(TAG,"signOut()...");
        //登录时记录的登录对象
        if (mAuthService == null) {
            MobclickAgent.onKillProcess(getApplication());
            finish();
            System.exit(0);
            return;
        }
        mAuthService.signOut()
                .addOnSuccessListener(aVoid -> {
                    // 退出成功
                    Log.d(TAG, "成功退出app");
                }).addOnFailureListener(exception -> {
                    // 退出失败
                    Log.e(TAG, "退出app失败");
                }).addOnCompleteListener(task -> {
                    // 成功失败都进入这里
                    Log.d(TAG, "退出app完成");
                    MobclickAgent.onKillProcess(getApplication());
                    finish();
                    System.exit(0);
                });
    }

    // 取消授权
    public void cancelAuthorization() {
        // Uses the static service from the last sign-in, so a sign-in method must have run first;
        // the results are only logged.
        Task<Void> authAccountTask = mAuthService.cancelAuthorization();
        //成功
        authAccountTask.addOnSuccessListener((Void aVoid) -> Log.i(TAG, "cancelAuthorization success"));
        //如果出现错误的话执行操作
        authAccountTask.addOnFailureListener(e -> Log.e(TAG,"cancelAuthorization failure:" + e.getClass().getSimpleName()));
    }

    // 检查是否存在新版本
    private void checkUpdate(){
        // Runs before SDK init starts, and its outcome goes to a Callback object that is given
        // this activity.
        Log.d(TAG,"checkUpdate()....检查是否存在新版本");
        JosApps.getAppUpdateClient(this).checkAppUpdate(this, new Callback(this));
    }

    // 未通过防沉迷时，重新获取焦点后退出游戏
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Once passFangChenMi has been cleared, every focus change, whether focus is gained or
        // lost, schedules another FangChenMiFailure exit.
        Log.d(TAG, "onWindowFocusChanged()...   hasFocus=" + hasFocus);
        super.onWindowFocusChanged(hasFocus);
        if (!passFangChenMi){
            FangChenMiFailure("防沉迷验证通过失败,退出游戏...");
        }
    }

    // 进入后台时隐藏悬浮窗
    @Override
    protected void onPause() {
        // Paired with onResume, so the buoy window is hidden whenever this activity is paused.
        Log.d(TAG, "onPause");
        super.onPause();
        Games.getBuoyClient(HuaweiInitActivity.this).hideFloatWindow();
    }

    /**
     * Shows the buoy on every resume, including the first one right after onCreate, before init
     * has finished.
     */
    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        Games.getBuoyClient(HuaweiInitActivity.this).showFloatWindow();
    }
}
