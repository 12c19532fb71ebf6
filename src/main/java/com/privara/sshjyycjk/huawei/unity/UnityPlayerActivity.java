/*
 * Hosts the Unity player in a full-screen activity and connects it to Huawei Mobile Services ads,
 * the Huawei game buoy and Umeng analytics. onCreate builds the player, schedules analytics setup
 * and calls EnterGame, which after short delays starts native preloading, a first interstitial, a
 * delayed banner, the faster banner refresh and the mini native ad. The public AD* methods are
 * entry points for the game side. They move work onto the UI thread and report results back
 * through UnityPlayer.UnitySendMessage to objects such as "ADEMPTY" and "AdModuleManager".
 * Preloaded interstitials and native ads wait in FIFO queues. Lifecycle callbacks forward to the
 * player and show or hide the buoy, whose static flags are shared with HuaweiInitActivity.
 */
package com.privara.sshjyycjk.huawei.unity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.nativead.DislikeAdListener;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;
import com.privara.sshjyycjk.huawei.Parameter;
import com.privara.sshjyycjk.huawei.R;
import com.privara.sshjyycjk.huawei.custom.HuaweiInitActivity;
import com.privara.sshjyycjk.huawei.privacyview.PrivacyPolicyActivity;

import java.util.LinkedList;
import java.util.Objects;
import java.util.Queue;

/**
 * Many fields below are static, so values such as isHorizontal and isShowFloatWindow persist
 * across instances of this activity for the life of the process.
 */
public class UnityPlayerActivity extends Activity
{
	//常 量//

	//隐私协议是否同意的存储键
	private static final String PROTOCL = "protocl";

	/**
	 * Bound to the main looper, so runnables posted here run on the UI thread whatever thread
	 * posts them; all delayed scheduling uses it except the mini native ad timer, which uses the
	 * instance handler.
	 */
	public static final Handler MainHandler = new Handler(Looper.getMainLooper());
	//渠道名(用于发送给unity)
	public static String QuDao = "huawei";
	//平台名称
	public static  String platformName = "MI";
	//友盟上传键
	public static  String Umkey = Parameter.Umkey;
	//横幅适配
	public static  boolean isHorizontal = Parameter.isHorizontal;
	/**
	 * ShowFloatWindow and HideFloatWindow both return early while this is false; this class only
	 * reads it.
	 */
	public static boolean hasInit = false;

	/**
	 * Set when the buoy is shown for this activity and checked by HideFloatWindow, so a hide call
	 * is only issued after a matching show.
	 */
	public static boolean isShowFloatWindow = false;//true为显示
	/**
	 * Key compared in ShowFloatWindow and HideFloatWindow to choose which activity's buoy flag to
	 * update.
	 */
	public static String Str_UnityPlayerActivity = "UnityPlayerActivity";
	public static final String TAG = "CTKJLogcat";
	public static boolean isShowingPrivacyInGame = false;  // 隐私协议弹框是否正在展示,防止过渡点击游戏,让多个隐私页面展示出来

	//unity
	protected UnityPlayer mUnityPlayer; // don't change the name of this variable; referenced from native code - 不要更改此变量的名称；从本机代码引用

	/**
	 * Assigned in onCreate before InitUM and EnterGame run; the lambdas use it as the context for
	 * UMConfigure and to reach runOnUiThread, so it is null until onCreate.
	 */
	public UnityPlayerActivity act;

	//闪屏广告
	public static final String splashId_audio = "b2us4j3rmh";
	public static final String splashId_image = "b2us4j3rmh";

	//是否开启预加载
	private static boolean isCanPreload = Parameter.isCanPreload;

	///存储用户是否选择同意UnityPlayerActivity页面的隐私协议
	private SharedPreferences mPreferences;

	//测试开关
	//"false" 开启线上版本广告,其他值开启测试广告
	public static String isTestAd = Parameter.isTestAd;

	//onCreate()顺序
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		// The order matters: the window feature is requested, the player is built and installed as
		// the content view, and only then are analytics and game entry scheduled.
		Log.d(TAG, "UnityPlayerActivity.onCreate() 进入Unity主页面....");
		// Must run before setContentView, because Android rejects feature requests once content
		// has been added to the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The player is the whole content view; requestFocus lets key events reach it, and later
		// ad views are stacked on top with addContentView.
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
		act = this;
		//显示区域延伸到刘海区域
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
			// On API 28 and above, short-edges cutout mode lets the game draw into the notch area;
			// InitUM applies the same setting again.
			WindowManager.LayoutParams lp=getWindow().getAttributes();
			lp.layoutInDisplayCutoutMode=WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(lp);
		}
		InitUM();
		EnterGame();
	}

	//广告相关设置

	//延迟进入游戏时间
	private int delay_enterGame = 1000;


	//插屏ID
	private final String interstitialAd_id = Parameter.interstitialAd_id;

	//---------华为广告配置表---------//
	//是否存在广告
	public static boolean isExistAd = Parameter.isExistAd;

	//插屏
	private InterstitialAd interstitialAd;
	/**
	 * Rebuilt on every loadInterstitialAd call, so it always holds the parameters of the latest
	 * request.
	 */
	private AdParam interstitialAdParam;
	//激励视频
	private RewardAd rewardAd;
	//华为原生
	private NativeAdLoader nativeAdloader;
	final private String nativeId = "e8wsondwf9";
	final private String RewardID = "c4grbbkjhb";
	/**
	 * Inflated once and reused for every native ad; initNativeAdView only runs on that first
	 * inflate, while NativeAdInLayout refills it for each new ad.
	 */
	private NativeView native_RootView;
	/**
	 * Container added on top of the game; DestroyNativeLayout nulls it, so showNative inflates a
	 * fresh one each time.
	 */
	private FrameLayout native_Layout;
	/**
	 * Created lazily once and kept; centres the native container on screen.
	 */
	private FrameLayout.LayoutParams native_Param;
	//横幅
	final private String bannerId = "e5g61p7wqw";
	/**
	 * The banner currently attached; addBannerAd replaces it with the head of mBannerViewQueue.
	 */
	private BannerView bannerLoader;
	/**
	 * Nulled by DestroyBannerAd, so ShowBannerAd inflates a new container for every banner.
	 */
	private FrameLayout layout_banner;
	private FrameLayout.LayoutParams params_banner;
	//横幅广告控制。设置为true时：横幅在底部显示,否则在顶部显示
	private boolean isBannerBottom = Parameter.isBannerBottom;
	//原生广告配置参数设置,是否在原生页面点击之后销毁原生
	private boolean isCloseAfterClick = false;
	//是否开启密集点模式
	private boolean isEnableNativeClickWrong = Parameter.isEnableNativeClickWrong;


	//本地广告开关
	private boolean isEnableAD = true;




	//----------迷你原生广告----------//
	private Handler handler = new Handler();
	/**
	 * Milliseconds the current mini ad has been visible, advanced by interval on each timer tick.
	 */
	private long elapsedTime = 0;
	private final int interval = 1000; // 一秒
	/**
	 * Kept so showNativeAd can destroy the previous mini ad before holding the next one.
	 */
	private NativeAd miniGlobalNativeAd;
	/**
	 * Holder for the mini ad; DeleteMiniAd detaches and nulls it, and CreateMiniNative inflates a
	 * new one on each run.
	 */
	FrameLayout miniView;
	//下次生成迷你原生广告的间隔,如果第一次没加载出来就阔以用这个判断
	long miniNativeAdLapse = 10000;
	//广告存在的时间
	long miniNativeAdExistenceTime = 10000;



	/**
	 * Obtained lazily in SignOutOnlyAccount.
	 */
	private SharedPreferences sharedPreferences;

	public static boolean isHaiWai = false;



	//设置广告开关并通知unity
	public void setEnableAD(boolean enable)
	{
		// Returning when the value is unchanged means Unity is only told about real changes.
		if (enable == isEnableAD)
			return;
		isEnableAD = enable;
		// UnitySendMessage carries strings only, so the flag is sent as "true" or "false".
		String value = enable ? "true" : "false";
		Log.d(TAG, "setEnableAD: " + value);
		UnityPlayer.UnitySendMessage("AdModuleManager", "SetEnableAD", value);
	}

	/**
	 * Builds one mini native ad in a small corner view; on load it is shown and timed, on failure
	 * the view is removed and a new attempt is scheduled.
	 */
	void CreateMiniNative(){
		// Mini ads run only when ads exist and isTestAd is exactly "false"; any other value skips
		// them entirely.
		if (!Parameter.isExistAd || !Parameter.isTestAd.equals("false")) return;
		//不开启迷你广告
		if (!Parameter.isOpenMiniNativeAD)
			return;
		// Inflated with a null root, so its size and position come only from the parameters passed
		// to addContentView.
		miniView = (FrameLayout) getLayoutInflater().inflate(R.layout.custom_frame_layout,null);
		//左上角: top | left
		int mGravity = parseMiniNativePos(Parameter.miniNativePos);
		// 85 x 60 dp converted to pixels; at density 2.75 that is 233.75 rounded to 234 by 165 px.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dpToPx(85), dpToPx(60));
		layoutParams.gravity = mGravity;
		this.addContentView(miniView, layoutParams);
		// Always uses the live native id, with no test-id branch as the other loaders have.
		NativeAdLoader.Builder builder = new NativeAdLoader.Builder(this, nativeId);
		builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
					@Override
					public void onNativeAdLoaded(NativeAd nativeAd) {
						showNativeAd(nativeAd);
					}
				})
				.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
					}

					@Override
					public void onAdFailed(int errorCode) {
						// Removing the empty holder and retrying after miniNativeAdLapse (10 s)
						// keeps retrying for as long as loads fail.
						DeleteMiniAd();
						delayCreateMiniAd(miniNativeAdLapse);
					}
				});
		NativeAdLoader nativeAdLoader = builder.build();
		AdParam adParam = new AdParam.Builder().setSupportTemplate(true).build();
		nativeAdLoader.loadAd(adParam);
	}
	/**
	 * Destroys the previous mini ad before keeping the new one, starts the lifetime timer, then
	 * swaps the built view into the holder.
	 */
	private void showNativeAd(NativeAd ad) {
		// 定义和使用原生组件
		// NativeView是所加载广告的容器，必须使用此组件包裹所加载的广告素材视图，并将广告信息对象注册到此组件上。
		if (miniGlobalNativeAd != null) // 回收上次的资源
			miniGlobalNativeAd.destroy();
		startTimer();
		miniGlobalNativeAd = ad;
		// 加载广告信息流样式布局文件
		NativeView adView = createImageOnlyAdView(miniGlobalNativeAd, miniView);
		if (null != adView) {
			miniGlobalNativeAd.setDislikeAdListener(new DislikeAdListener() {
				@Override
				public void onAdDisliked() {
					Log.d(TAG,"关闭迷你广告: ");
				}
			});
			// Clearing first keeps at most one ad view in the holder.
			miniView.removeAllViews();
			miniView.addView(adView);
		} else {
			Log.d(TAG,"获取不到迷你原生广告视图 ");
		}
	}
	/**
	 * Rounds to the nearest pixel; for example, 85 dp at density 1.5 gives 127.5, which rounds to
	 * 128.
	 */
	private int dpToPx(int dp) {
		float density = getResources().getDisplayMetrics().density;
		return Math.round(dp * density);
	}

	/**
	 * Inflates the image-only template with no parent, binds the media and call-to-action views,
	 * wires the optional close button and returns the detached NativeView for the caller to add.
	 */
	public NativeView createImageOnlyAdView(NativeAd ad, ViewGroup parentView) {
		NativeView adView = null;
		LayoutInflater inflater = LayoutInflater.from(parentView.getContext());
		// 加载广告信息流样式布局文件
		View view = inflater.inflate(R.layout.native_image_only_template, null);
		// 获取NativeView实例
		adView = view.findViewById(R.id.native_image_only_view);
		// 注册视频素材视图
		adView.setMediaView(view.findViewById(R.id.ad_media));
		// 关联广告操作类的点击事件处理对象
		adView.setCallToActionView(view.findViewById(R.id.ad_call_to_action));
		// The template may lack this button; when present, tapping it takes the same path as timer
		// expiry: stop the timer, remove the ad, schedule the next one.
		Button closeButton = view.findViewById(R.id.button_right_top);
		if (closeButton != null)
		{
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					stopTimer();
					DeleteMiniAd();
					delayCreateMiniAd(miniNativeAdLapse);
				}
			});
		}

		// Media content is set before setNativeAd so the registered media view already holds the
		// ad's content.
		adView.getMediaView().setMediaContent(ad.getMediaContent());
		// 展示交互型广告的点击区域
		adView.getCallToActionView().setVisibility(View.VISIBLE);
		// 调用setNativeAd()方法，使用NativeView来注册所有组件。
		adView.setNativeAd(ad);
		return adView;
	}


	/**
	 * Only detaches and forgets the holder; the NativeAd itself is destroyed when showNativeAd
	 * receives the next one.
	 */
	void DeleteMiniAd()
	{
		if (miniView!= null){
			miniView.removeAllViews();
			ViewGroup parentView = (ViewGroup) miniView.getParent();
			if (parentView!=null){
				parentView.removeView(miniView);
			}
			miniView = null;
		}
	}

	/**
	 * Posts to the instance handler, which onDestroy clears, so a pending recreation is dropped
	 * when the activity is destroyed.
	 */
	void delayCreateMiniAd(long time)
	{
		handler.postDelayed(()-> CreateMiniNative(), time);
	}


	/**
	 * Maps position words to gravity bits: 左 gives LEFT and wins over 右 (RIGHT), 上 gives TOP and
	 * wins over 下 (BOTTOM), and 中 adds CENTER. For example, "右下" gives RIGHT|BOTTOM. A string with
	 * none of these gives 0, which is logged and returned.
	 */
	Integer parseMiniNativePos(String miniNativePos)
	{
		int mGravity = 0;
		// 分别检查并设置水平和垂直方向
		if (miniNativePos.contains("左"))
			mGravity |=  Gravity.LEFT;
		else if (miniNativePos.contains("右"))
			mGravity |= Gravity.RIGHT;
		if (miniNativePos.contains("上"))
			mGravity |=Gravity.TOP;
		else if (miniNativePos.contains("下"))
			mGravity |= Gravity.BOTTOM;
		// CENTER shares bits with LEFT and TOP, so an explicit side still wins on its axis. For
		// example, "上中" gives TOP (0x30) | CENTER (0x11) = 0x31, which is top edge and
		// horizontally centred.
		if (miniNativePos.contains("中"))
			mGravity |= Gravity.CENTER;
		if (mGravity == 0)
		{
			Log.e(TAG,"广告位置解析失败 :" + mGravity);
		}
		return  mGravity;
	}






	public void ShowMessage(String s)
	{
		Toast.makeText(getApplicationContext(),s,Toast.LENGTH_LONG).show();
	}

	/**
	 * Umeng init is posted 3 s later on the main thread and uses act, which onCreate sets before
	 * this call; page collection is switched to manual legacy mode.
	 */
	private void InitUM()
	{
		Log.d(TAG,"InitUM()" + "  初始化友盟sdk");
		// The 3 s delay keeps analytics setup out of the first frames of startup.
		MainHandler.postDelayed(()-> {
			UMConfigure.init(act,Umkey,QuDao,UMConfigure.DEVICE_TYPE_PHONE,null);
			MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
			UMConfigure.setProcessEvent(true);
		},3000);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(lp);
		}
	}
	/**
	 * Resets the count and schedules the first tick one interval (1 s) later.
	 */
	private void startTimer() {
		elapsedTime = 0;
		handler.postDelayed(timerRunnable, interval);
	}
	/**
	 * Reposts itself before checking the limit. On the 10th tick elapsedTime reaches 10000, which
	 * is at least miniNativeAdExistenceTime. stopTimer then removes the repost just queued, the ad
	 * is removed and a new one is requested 10 s later.
	 */
	private Runnable timerRunnable = new Runnable() {
		@Override
		public void run() {
			elapsedTime += interval;
			handler.postDelayed(this, interval); // 每隔一秒执行一次
			if (elapsedTime >= miniNativeAdExistenceTime)
			{
				stopTimer();
				DeleteMiniAd();
				//十秒后刷新
				delayCreateMiniAd(miniNativeAdLapse);
			}
		}
	};
	/**
	 * removeCallbacks drops every pending tick of timerRunnable, not just the next one.
	 */
	private void stopTimer() {
		handler.removeCallbacks(timerRunnable);
		elapsedTime = 0;
	}
	/**
	 * In this class it is only called from the isExistAd branch of EnterGame's delayed task.
	 */
	private void SetAdTagToTrue()
	{
		//c# 用ADManager.ADEXIST接收
		Log.e(TAG,"设置游戏Tag标签=true!无论是否是有广告版还是无广告版！");
		UnityPlayer.UnitySendMessage("ADEMPTY", "SetAdTagToTrue","");
	}

	/**
	 * Static so both activities can use it. It does nothing before hasInit, shows the buoy and
	 * sets the flag of whichever activity the name matches, and ignores any other name.
	 */
	static void ShowFloatWindow(Activity activity,String ActivityName)
	{
		if (!hasInit)
		{
			Log.d(TAG,"初始化尚未完成不允许显示华为浮标,页面名称:" + ActivityName);
			return;
		}
		//判断
		if (Objects.equals(ActivityName, Str_UnityPlayerActivity))
		{
			isShowFloatWindow = true;
			Log.d(TAG,"已经初始化完成,UnityPlayerActivity页面 可以进行显示华为浮标....");
			//显示
			Games.getBuoyClient(activity).showFloatWindow();
		}else if (Objects.equals(ActivityName, HuaweiInitActivity.Str_HuaweiInitActivity) )
		{
			HuaweiInitActivity.isShowFloatWindow = true;
			Log.d(TAG,"已经初始化完成,HuaweiInitActivity页面 可以进行显示华为浮标....");
			//显示
			Games.getBuoyClient(activity).showFloatWindow();
		}
	}
	/**
	 * Hides only when the matching flag is set and then clears it, so repeated pauses issue a
	 * single hide.
	 */
	static void HideFloatWindow(Activity activity,String ActivityName)
	{
		if (!hasInit)
		{
			Log.d(TAG,"初始化尚未完成不允许隐藏华为浮标,页面名称:" + ActivityName);
			return;
		}
		//判断
		if (Objects.equals(ActivityName, Str_UnityPlayerActivity))
		{
			if (isShowFloatWindow)
			{
				Log.d(TAG,"已经初始化完成,UnityPlayerActivity页面 可以进行隐藏华为浮标....");
				//隐藏
				Games.getBuoyClient(activity).hideFloatWindow();
				isShowFloatWindow = false;
			}

		}else if (Objects.equals(ActivityName, HuaweiInitActivity.Str_HuaweiInitActivity) )
		{
			if (HuaweiInitActivity.isShowFloatWindow)
			{
				Log.d(TAG,"已经初始化完成,HuaweiInitActivity页面 可以进行隐藏华为浮标....");
				//隐藏
				Games.getBuoyClient(activity).hideFloatWindow();
				HuaweiInitActivity.isShowFloatWindow = false;
			}
		}
	}

	//--------------(发送给unity的接口)--------------//

	//正式开始游戏
	private void EnterGame()
	{
		// Tries the buoy at once and again after 1 s; the early attempt returns silently while
		// hasInit is false.
		Log.d(TAG,"EnterGame" + " 正式进入游戏,进入游戏展示浮标");
		ShowFloatWindow(this,Str_UnityPlayerActivity);
		// With preloading on, three interstitial requests start at once and their results fill
		// mInterstitialAdQueue as they arrive.
		if (isCanPreload)
		{
			//预加载插屏
			for (int i = 0; i < 3; i++) {
				loadInterstitialAd();
			}
		}
		// Everything inside runs 1 s after entry, and each step adds its own delay. Native preload
		// starts at about 2 s, the first interstitial at 4 s, the banner at 11 s and the faster
		// banner refresh at 121 s.
		MainHandler.postDelayed(()->{
			if (isExistAd) {
				SetAdTagToTrue();
				//预加载原生广告
				DelayPreloadNativeAd();
				//延迟自动展示第一个插屏广告
				DelayShowChaPing();
				//延迟展示横幅广告
				delayShowBannerAd();
				//两分钟后缩短横幅刷新间隔
				DelayChangedBanner();
			}
		},delay_enterGame);
		MainHandler.postDelayed(()->ShowFloatWindow(this,Str_UnityPlayerActivity),1000);
		// Not gated by isExistAd here; CreateMiniNative checks Parameter.isExistAd itself.
		this.handler.postDelayed(()->CreateMiniNative(),delay_enterGame);
	}

	//////// 横幅广告 ////////

	//横幅广告刷新时间，单位秒
	private boolean IsChangedBanner = false;
	/**
	 * Banner refresh intervals in seconds: 30 until IsChangedBanner turns true, then 15.
	 */
	private int refresh_banner2 = 15;
	private int refresh_banner = 30;
	private BannerAdSize size = BannerAdSize.BANNER_SIZE_360_57;
	/**
	 * Delay in milliseconds before a banner is shown or re-shown after an orientation switch.
	 */
	private int delay_banner = 10000;
	/**
	 * loadBannerAD offers to it and addBannerAd polls right after, so with an empty queue the
	 * banner taken is the one just requested.
	 */
	Queue<BannerView> mBannerViewQueue = new LinkedList<>();
	/**
	 * One listener shared by every banner; it only logs.
	 */
	private AdListener adListener_banner = new AdListener() {
		@Override
		public void onAdLoaded() {
			// 横幅广告每个刷新间隔会自动加载成功。
			Log.d(TAG, "onAdLoadedonAdLoaded() 横幅广告每个刷新间隔会自动加载成功...");
		}

		@Override
		public void onAdFailed(int errorCode) {
			Log.d(TAG, "横幅广告加载错误,,errorCode: " + errorCode);
		}

		@Override
		public void onAdOpened() {
			Log.d(TAG, "横幅广告打开...");
		}

		@Override
		public void onAdClicked() {
			Log.d(TAG, "横幅广告点击...");
		}

		@Override
		public void onAdLeave() {
			Log.d(TAG, "横幅广告离开...");
		}

		@Override
		public void onAdClosed() {
			Log.d(TAG, "onAdClosed() 横幅广告被关闭...");
		}
	};
	/**
	 * Built on first use and reused for every banner request.
	 */
	private AdParam bannerAdParam;

	public void ADShowBanner()
	{
		//tag
		if (!isExistAd)
			return;
		Log.d(TAG,"ADShowBanner() "  + "展示横幅广告方法调用....");
		act.runOnUiThread(()->ShowBannerAd());
	}
	/**
	 * Only banners created after the 120 s mark get the 15 s refresh; the one already showing
	 * keeps its own interval.
	 */
	private void DelayChangedBanner()
	{
		MainHandler.postDelayed(()->IsChangedBanner = true,120000);
	}
	private void delayShowBannerAd()
	{
		MainHandler.postDelayed(()->{
			Log.d(TAG,"delayShowBannerAd() " + "延迟展示横幅广告方法调用....");
			act.runOnUiThread(()->ShowBannerAd());
		},delay_banner);
	}
	/**
	 * addBannerAd destroys the old banner and starts a new one. The container is then re-inflated,
	 * because DestroyBannerAd nulled it. In landscape the size is fixed at 900 x 142 px.
	 */
	private void ShowBannerAd()
	{
		Log.d(TAG,"ShowBannerAd()...");
		//先销毁上一次的广告
		addBannerAd();
		//再重新获取上下文
		if (layout_banner == null)
			layout_banner = (FrameLayout) getLayoutInflater().inflate(R.layout.ad_banner_layout,null);
		//横幅适配
		if (isHorizontal)
		{
			//横幅广告设置,横屏适配
			params_banner = new FrameLayout.LayoutParams(900, 142);
		}else
		{
			// WRAP_CONTENT keeps the banner at its own size in portrait. In landscape it is
			// fixed at 900x142 px.
			params_banner = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		//位置
		if (!isBannerBottom)
		{
			// CENTER|TOP resolves to top edge, horizontally centred, because TOP's vertical bits
			// override CENTER_VERTICAL.
			params_banner.gravity = Gravity.CENTER | Gravity.TOP;
		}else
		{
			params_banner.gravity = Gravity.CENTER | Gravity.BOTTOM;
		}
		// The new banner is attached only while isLoading() reports true, which is right after
		// loadAd; otherwise nothing is added this time.
		if (bannerLoader!=null && bannerLoader.isLoading())
		{
			layout_banner.addView(bannerLoader);
			addContentView(layout_banner, params_banner);
		}
	}

	/**
	 * Destroying before loading removes the old view and container before the replacement is
	 * queued and taken.
	 */
	private void addBannerAd()
	{
		Log.d(TAG,"执行addBannerAd()");
		DestroyBannerAd();
		loadBannerAD();

		bannerLoader = mBannerViewQueue.poll();
	}

	/**
	 * Uses the live id only when isTestAd equals "false", otherwise the test id; the refresh
	 * interval is fixed at creation from IsChangedBanner.
	 */
	void loadBannerAD() {
		BannerView bannerView = new BannerView(this);
		if (isTestAd.equals("false"))
		{
			bannerView.setAdId(bannerId);
		}else
		{
			bannerView.setAdId("testw6vs28auh3");
		}
		bannerView.setBannerAdSize(size);
		if (IsChangedBanner)
		{
			bannerView.setBannerRefresh(refresh_banner2);
		}else
		{
			bannerView.setBannerRefresh(refresh_banner);
		}
		bannerView.setAdListener(adListener_banner);
		if(bannerAdParam == null) {
			bannerAdParam = new AdParam.Builder().build();
		}
		bannerView.loadAd(bannerAdParam);
		mBannerViewQueue.offer(bannerView);
	}
	//横幅广告销毁
	private void DestroyBannerAd()
	{
		Log.d(TAG, "DestroyBannerAd() 销毁旧横幅广告....");
		try {
			if (layout_banner != null) {
				layout_banner.removeAllViews();
				ViewParent parentView = layout_banner.getParent();
				if (parentView != null)
				{
					((ViewGroup) parentView).removeView(layout_banner);
				}
				layout_banner = null;
			}

			if (bannerLoader != null) {
				bannerLoader.destroy();
				bannerLoader = null;
			}
		} catch (Exception e) { // 这里捕获异常
			Log.d(TAG, "DestroyBannerAd: 删除横幅出错");
			Log.d(TAG, e.getMessage());
		}
	}

	/**
	 * On the UI thread, removes the banner and sets the static isHorizontal, which applies to
	 * every later banner, then re-shows after delay_banner (10 s).
	 */
	public void SetLandscape()
	{
		act.runOnUiThread(()->{
			//切换为横屏时,删除横幅广告后创建:
			DestroyBannerAd();
			isHorizontal = true;
			Log.d(TAG, "横幅被切换成横屏1");
			//展示横屏横幅广告
			delayShowBannerAd();
			Log.d(TAG, "横幅被切换成横屏2");
		});
	}
	public void SetPortrait()
	{
		act.runOnUiThread(()-> {
			//切换为竖屏时,删除横幅广告后创建:
			DestroyBannerAd();
			isHorizontal = false;
			Log.d(TAG, "横幅被切换成竖屏1");
			delayShowBannerAd();
			Log.d(TAG, "横幅被切换成竖屏2");
		});
	}

	//////// 奖励广告 ////////
	private boolean getReward = false;
	private boolean isRewardFailure = false;
	/**
	 * Shows the toast 500 ms later on the main thread; true gives the success text, false the
	 * failure text.
	 */
	private void DelayShowRewardText(boolean myBool)
	{
		MainHandler.postDelayed(()->{
			if (myBool) {
				Toast.makeText(getApplicationContext(),"恭喜你成功获取奖励",Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(),"广告加载失败,无法获取奖励!",Toast.LENGTH_LONG).show();
			}
		},500);
	}
	/**
	 * Set by ADShowReward, sent back to Unity when the reward is earned, and reset to an empty
	 * string by DestroyRewardAd.
	 */
	private String rewardIndex;
	/**
	 * Without ads, Unity gets "fail" at once and a failure toast follows.
	 */
	public void ADShowReward(String index)
	{
		if (!isExistAd)
		{
			UnityPlayer.UnitySendMessage("ADEMPTY", "ReceiveRewardFromAndroid","fail");
			DelayShowRewardText(false);
			return;
		}
		rewardIndex = index;
		act.runOnUiThread(()->rewardAdShow());
	}

	//加载华为激励广告
	private void loadRewardAd() {
		Log.d(TAG,"loadRewardAd()...");
			RewardAd tempRewardAD;
			if (isTestAd.equals("false"))
			{
				tempRewardAD = new RewardAd(this, RewardID);
			}else
			{
				tempRewardAD = new RewardAd(this, "testx9dtjwj8hp");
			}
		tempRewardAD.loadAd(new AdParam.Builder().build(), new RewardAdLoadListener() {
			@Override
			public void onRewardedLoaded() {
				//成功加载，缓存广告数据
				rewardAd = tempRewardAD;
				rewardAdShow();
			}
			@Override
			public void onRewardAdFailedToLoad(int errorCode){
				//加载失败，返回失败原因
				Log.e(TAG,"onRewardedADFailedToLoad()激励广告加载失败: " + errorCode);
				UnityPlayer.UnitySendMessage("ADEMPTY", "ReceiveRewardFromAndroid","fail");
				if (errorCode == 3)
				{
					Log.e(TAG,"onRewardAdFailedToLoad: 激励广告加载失败");
					// 广告加载是正常,没有广告可以拿
					tryLoadRewardAd();
				}
			}
			});
	}
	/**
	 * Loads an ad under the test id and shows it directly without storing it in rewardAd. Closing
	 * sends "colose" and earning sends rewardIndex; there is no getReward guard on this path.
	 */
	void tryLoadRewardAd()
	{
		Log.d(TAG,"tryLoadRewardAd() 尝试加载测试广告");
		final RewardAd tempRewardAD = new RewardAd(this, "testx9dtjwj8hp");
		tempRewardAD.loadAd(new AdParam.Builder().build(), new RewardAdLoadListener() {
			@Override
			public void onRewardedLoaded() {
				//成功加载，直接展示
				if (tempRewardAD != null && tempRewardAD.isLoaded()) {
					tempRewardAD.show(UnityPlayerActivity.this, new RewardAdStatusListener() {
						@Override
						public void onRewardAdOpened()
						{
							// 广告展开
						}
						@Override
						public void onRewardAdFailedToShow(int errorCode) {
							//广告展示失败
							Log.d(TAG, "尝试加载测试激励广告展示失败,error: " + errorCode);
						}
						@Override
						public void onRewardAdClosed() {
							//广告关闭
							Log.d(TAG, "激励广告关闭");
							UnityPlayer.UnitySendMessage("ADEMPTY", "ReceiveRewardFromAndroid","colose");
						}
						@Override
						public void onRewarded(Reward reward) {
							//激励广告达成
							Log.d(TAG, "onRewarded()...." + "激励广告达成，类型为 :" + rewardIndex);
							UnityPlayer.UnitySendMessage("ADEMPTY", "ReceiveRewardFromAndroid",rewardIndex);
						}
					});
				}
			}
			@Override
			public void onRewardAdFailedToLoad(int errorCode) {
				//加载失败，返回失败原因
				Log.e(TAG, "尝试加载测试广告加载失败: " + errorCode);
			}
		});
	}

	//展示华为激励广告
	private void rewardAdShow()
	{
		// Resets the per-show flags. With nothing cached it only starts a load, and since rewardAd
		// is still null the show block is skipped; the load callback calls back in to show it.
		Log.d(TAG, "rewardAdShow()" + "展示激励广告....");
		getReward = false;
		isRewardFailure = false;
		if (rewardAd == null)
			loadRewardAd();
		if (rewardAd != null && rewardAd.isLoaded()) {
			rewardAd.show(UnityPlayerActivity.this, new RewardAdStatusListener() {
				@Override
				public void onRewardAdOpened()
				{
					// 弹开广告
				}
				@Override
				public void onRewardAdFailedToShow(int errorCode) {
					//广告展示失败
					isRewardFailure = true;
					Log.d(TAG, "onRewardAdFailedToShow()激励广告展示失败,error: " + errorCode);
					UnityPlayer.UnitySendMessage("ADEMPTY", "ReceiveRewardFromAndroid","fail");
					DestroyRewardAd();
					DelayShowRewardText(false);
				}
				@Override
				public void onRewardAdClosed() {
					//广告关闭
					Log.d(TAG, "onRewardAdClosed()...." + "激励广告关闭");
					UnityPlayer.UnitySendMessage("ADEMPTY", "ReceiveRewardFromAndroid","colose");
					DestroyRewardAd();
				}
				@Override
				public void onRewarded(Reward reward) {
					//激励广告达成
					Log.d(TAG, "onRewarded()...." + "激励广告达成，类型为 :" + rewardIndex);
					// getReward limits one show to a single reward message and toast, even if
					// onRewarded fires more than once.
					if (!getReward) {
						//广告达成发送奖励
						Log.d(TAG, "发送激励奖励...");
						UnityPlayer.UnitySendMessage("ADEMPTY", "ReceiveRewardFromAndroid", rewardIndex);
						DelayShowRewardText(true);
						// 更改状态防止会重复加金币
						getReward = true;
					}
					//销毁广告数据
					DestroyRewardAd();
				}
			});
		}

	}
	/**
	 * Safe to call twice (reward then close), since the second call finds rewardAd null; it also
	 * clears rewardIndex.
	 */
	private void  DestroyRewardAd()
	{
		Log.d(TAG, "CloseRewardAd()....");
		if (rewardAd != null)
		{
			rewardAd.destroy();
		}
		rewardAd = null;
		rewardIndex = "";
	}

	//////// 原生广告 ////////
	private NativeAdLoader.Builder NativeBuilder;
	//是否让奇数广告展示图片广告,偶数广告展示视频广告
	private boolean isShowTwoNativeAds = false;
	private int ShowTwoNativeAdsNumber = 0;

	//原生广告互斥间隔时间,每次加载展示原生广告时判断下是否可以展示和设置间隔值
	private int interval_nativeAd = 10000;
	/**
	 * Cleared by the native close button for interval_nativeAd (10 s); ADShowNative ignores
	 * requests until it is set back to true.
	 */
	private boolean canPlayNativeAd = true;//是否可以放置原生广告,用于原生广告的间隔

	//每次通过按钮或者原生广告展示的广告继续放置,所以在Show请求的时候把原生广告组件存入
	private NativeAd CurNativeAd;

	//延迟3分钟触发

	private void DelayShowTwoNativeAds()
	{
		MainHandler.postDelayed(()->isShowTwoNativeAds = true,180000);
	}

	//原生预加载队列
	private  Queue<NativeAd> queueNativeAd = new LinkedList<>();
	//预加载数量
	private int nativeLoadCount = 3;

	//播放静态图广告
	public void ADShowNative() {

		if (!isExistAd) {
			return;
		}
		if (!canPlayNativeAd) {
			Log.d(TAG, "ADShowNative: 互斥中...");
			return;
		}
		Log.d(TAG, "ADShowNative() " + "播放原生广告");
		//尝试加载原生广告
		act.runOnUiThread(()->loadNative());

	}

	//延迟触发预加载原生广告
	private void DelayPreloadNativeAd()
	{
		Log.d(TAG,"delayPreloadNativeAd()" + "延迟预加载原生广告...");
		//1秒后尝试预加载一次
		MainHandler.postDelayed(() ->{
			PreloadNativeAd();

		}, 1000);
	}
	//预加载
	private void PreloadNativeAd()
	{
		if (!isCanPreload)
			return;
		Log.d(TAG,"PreloadNativeAd()" + "预加载原生广告...");
		if (queueNativeAd.size() >= nativeLoadCount) return;
		{
			if(isTestAd.equals("false"))
			{
				NativeBuilder = new NativeAdLoader.Builder(this,nativeId);
			}else
			{
				NativeBuilder = new NativeAdLoader.Builder(this,"testu7m3hc4gvm");
			}

			NativeBuilder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
						@Override
						public void onNativeAdLoaded(NativeAd nativeAd) {
							queueNativeAd.offer(nativeAd);
							Log.d(TAG, "预加载原生广告到队列中，当前队列中存储的原生广告个数为 ：" + queueNativeAd.size());
						}
					}).setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					Log.d(TAG, "onAdLoaded 原生广告加载回调...");
				}
				@Override
				public void onAdFailed(int errorCode) {
					// Error code 3 switches ads off through setEnableAD(false), which also
					// notifies Unity.
					Log.e(TAG, "onAdFailed()原生广告预加载失败回调 ,error: " + errorCode);
					//两种情况：1:开发者频繁向华为发送广告请求
					//2:该广告id下暂时无广告可以播放
					//errorCode = 3 加载失败，广告内容为空（由于牵扯到互斥,就是预加载之后展示完及时屏蔽掉,所以这边失败就直接屏蔽广告)
					if (errorCode == 3)
					{
						setEnableAD(false);
					}
				}
				@Override
				public void onAdClicked() {
					Log.d(TAG, "onAdClicked 原生广告点击回调，是否将其延迟销毁自身 = " + isCloseAfterClick);
					// isCloseAfterClick starts false and this class never sets it, so the delayed
					// removal is skipped.
					if (isCloseAfterClick) {
						MainHandler.postDelayed(()->DestroyNativeLayout(), 2000);
					}
				}
			}).build();
			VideoConfiguration videoConfiguration =
					new VideoConfiguration.Builder().setStartMuted(true).build();
			NativeAdConfiguration adConfiguration =
					new NativeAdConfiguration.Builder().setMediaAspect(2)
							.setVideoConfiguration(videoConfiguration).setRequestCustomDislikeThisAd(true).setChoicesPosition(4).build();
			nativeAdloader = NativeBuilder.setNativeAdOptions(adConfiguration)
					.build();
			AdParam adParam = new AdParam.Builder().build();
			nativeAdloader.loadAds(adParam, nativeLoadCount);
		}
	}
	/**
	 * Without preloading, one ad is fetched and shown on arrival. With preloading, the head of the
	 * queue is shown. An empty queue only triggers a preload, and nothing is shown on this call.
	 */
	private void loadNative(){
		Log.d(TAG, "loadNative() " + "加载原生广告...");
		//显示队列中的一个广告

		//1.尝试先看看堆栈里有没有广告对象
		//offer()往队列中插入一个元素
		//peek()//只返回第一个，不抛出异常
		//element()//抛出异常
		//poll()//返回第一个同时将该元素删除
		//remove()//抛出异常
		//size()//队列中元素个数
		if (!isCanPreload)
		{
			NoPreloadNativeAd();
			return;
		}
		if(!queueNativeAd.isEmpty())
		{
			Log.d(TAG, "因为栈中存在原生广告对象，所以直接从栈中获取原生广告对象并展示...");
			NativeAd nativeAd = queueNativeAd.poll();
			if (nativeAd != null)
			{
				Log.d(TAG, "从队列中取出一个原生广告对象Ad，剩余个数："  + queueNativeAd.size());
				showNative(nativeAd);
			}
		}else
		{
			Log.e(TAG,"因为栈中无存储原生广告对象，无法加载原生广告，因此需要预加载原生广告...");
			PreloadNativeAd();
		}
	}
	/**
	 * Removes and destroys the previous ad first, fills the reused root view with the new ad, puts
	 * it in a new container on top of the game, then refills the preload queue.
	 */
	private void showNative(NativeAd nativeAd){
		Log.d(TAG, "showNative()真正的展示原生广告！！！");
		//展示前刷新
		DestroyNativeLayout();
		CurNativeAd = nativeAd;
		if (native_RootView == null)
		{
			native_RootView = (NativeView)getLayoutInflater().inflate(R.layout.native_small_layout,null);
			initNativeAdView(nativeAd,native_RootView);
		}
		if (native_Layout == null)
		{
			native_Layout =  (FrameLayout) getLayoutInflater().inflate(R.layout.custom_frame_layout,null);
		}
		//渲染层级：(3)
		NativeAdInLayout(nativeAd,native_RootView);
		//渲染层级：(2)
		if (native_Layout!=null)
		{
			native_Layout.removeAllViews();
		}
		if (native_RootView!=null && native_Layout!=null) {
			//放入层级：(1)
			native_Layout.addView(native_RootView);
		}
		if (native_Param == null)
		{
			native_Param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			native_Param.gravity = Gravity.CENTER;
		}
		if (native_Layout!= null && native_Param!=null) {
			//渲染层级：(0)
			this.addContentView(native_Layout, native_Param);
		}
		if (!isCanPreload)
			return;
		//预加载广告
		PreloadNativeAd();
	}


	/**
	 * Turns the ad switch back on (Unity is notified only if it was off), then loads a single ad
	 * and shows it once it arrives.
	 */
	private void NoPreloadNativeAd()
	{
		Log.d(TAG, "NoPreloadNative");
		//开启广告开关
		setEnableAD(true);
		if(isTestAd.equals("false"))
		{
			NativeBuilder = new NativeAdLoader.Builder(this,nativeId);
		}else
		{
			NativeBuilder = new NativeAdLoader.Builder(this,"testu7m3hc4gvm");
		}
		NativeBuilder.setNativeAdLoadedListener(nativeAd ->
				{
					Log.d(TAG,"加载到原生广告成功,正式显示原生广告...");
					showNative(nativeAd);
				})
				.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						Log.d(TAG, "onAdLoaded 原生广告加载回调...");
					}
					@Override
					public void onAdFailed(int errorCode) {
						Log.e(TAG, "onAdFailed()原生广告加载失败回调 ,error: " + errorCode);
					}
					@Override
					public void onAdClicked() {
						Log.d(TAG, "onAdClicked 原生广告点击回调，是否将其延迟销毁自身 = " + isCloseAfterClick);
						if (isCloseAfterClick) {
							MainHandler.postDelayed(()->DestroyNativeLayout(), 2000);
						}

					}
				}).build();
		VideoConfiguration videoConfiguration =
				new VideoConfiguration.Builder().setStartMuted(true).build();
		NativeAdConfiguration adConfiguration =
				new NativeAdConfiguration.Builder().setMediaAspect(2)
						.setVideoConfiguration(videoConfiguration).setRequestCustomDislikeThisAd(true).setChoicesPosition(4).build();
		nativeAdloader = NativeBuilder.setNativeAdOptions(adConfiguration)
				.build();
		AdParam adParam = new AdParam.Builder().build();
		nativeAdloader.loadAd(adParam);
	}

	/**
	 * Removes the container and destroys the current ad but keeps native_RootView for reuse; the
	 * click handlers and showNative call it.
	 */
	public void DestroyNativeLayout()
	{
		Log.d(TAG,"DestroyNativeLayout() " + "清空原先原生广告布局文件....");
		if (native_Layout != null) {
			native_Layout.removeAllViews();
			ViewGroup parentView = (ViewGroup) native_Layout.getParent();
			if (parentView!=null){
				parentView.removeView(native_Layout);
			}
			native_Layout = null;
		}
		//销毁前一个原生广告对象
		if (CurNativeAd != null)
		{
			CurNativeAd.destroy();
			CurNativeAd = null;
		}
	}

	/**
	 * Registers the child views on the root once. When the dense-click mode is off, it clears the
	 * left background's listener. The real close button removes the ad and starts the 10 s
	 * exclusion window.
	 */
	private void initNativeAdView(NativeAd nativeAd, NativeView adView) {
		// 注册媒体视图,广告视图容器必须和媒体视图通过id关联
		// 视频广告则对此进行注册，图片广告则不需要，可以直接通过控制台设置
		Log.d(TAG, "initNativeAdView()....");
		if (nativeAd!=null && adView!=null) {
			// 注册标题视图,广告视图容器必须和标题视图通过id关联
			adView.setTitleView(adView.findViewById(R.id.ad_title));
			// 注册媒体视图
			adView.setMediaView(adView.findViewById(R.id.ad_media));
			// 注册广告信息视图,广告视图容器必须和广告信息视图通过id关联
			adView.setAdSourceView(adView.findViewById(R.id.ad_source));
			// 注册行动按钮视图,广告视图容器必须和行动按钮视图通过id关联
			adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
			if (!isEnableNativeClickWrong)
			{
				//去除密集点
				adView.findViewById(R.id.left_background).setOnClickListener(null);
			}


			// The fake close image is registered as the ad's image view and forced visible.
			adView.setImageView(adView.findViewById(R.id.ad_fake_close_btn));
			adView.getImageView().setVisibility(View.VISIBLE);
			ImageButton close = adView.findViewById(R.id.ad_close_btn);
			close.setClickable(true);
			// 加载关闭按钮
			close.setOnClickListener(view -> {
				Log.d(TAG,"点击关闭按钮销毁原生广告");
				DestroyNativeLayout();
				//开启互斥
				Log.d(TAG,"开启互斥");
				canPlayNativeAd = false;
				MainHandler.postDelayed(()->{
					//互斥值设置为true
					canPlayNativeAd = true;
				},interval_nativeAd);
			});
		}
	}
	/**
	 * Fills title, media, source and call-to-action for each ad, hides source and action when
	 * null, and calls setNativeAd last; any exception, such as a cast mismatch with the layout, is
	 * logged and the ad stays unregistered.
	 */
	private void NativeAdInLayout(NativeAd nativeAd,NativeView adView)
	{
		Log.d(TAG, "RegisterCallback()....");
		if (nativeAd!=null && adView!=null)
		{
			try {
				((TextView) adView.getTitleView()).setText(nativeAd.getTitle());
				adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
				if (nativeAd.getAdSource() != null) {
					((TextView) adView.getAdSourceView()).setText(nativeAd.getAdSource());
				}
				adView.getAdSourceView().setVisibility(nativeAd.getAdSource() != null ? View.VISIBLE : View.INVISIBLE);

				if (nativeAd.getCallToAction() != null) {
					((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
				}
				adView.getCallToActionView().setVisibility(nativeAd.getCallToAction() == null ? View.INVISIBLE : View.VISIBLE);
				adView.setNativeAd(nativeAd);
			} catch (Exception e) {
				Log.e(TAG, "华为原生布局文件注入出错！" + e.getMessage());
			}
		}
	}

	//////// 插屏广告 ////////

	//延迟触发插屏
	private void DelayShowChaPing()
	{
		MainHandler.postDelayed(()->ADShowChaPing(),3000);
	}
	public void ADShowChaPing() {
		//tag
		if (!isExistAd)
			return;
		act.runOnUiThread(()->showInterstitialAd());
	}

	//加载插屏(需要预加载,避免广告播放空缺而导致间隔不均)
	private void loadInterstitialAd()
	{
		Log.d(TAG,"加载插屏");
		final InterstitialAd tempInterstitialAd = new InterstitialAd(this);
		if (isTestAd.equals("false"))
		{
			tempInterstitialAd.setAdId(interstitialAd_id);
		}else
		{
			tempInterstitialAd.setAdId("testb4znbuh3n2");
		}

		interstitialAdParam = new AdParam.Builder().build();

		tempInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.d(TAG,"onAdLoaded()插屏广告加载成功...");
				if (isCanPreload)
					mInterstitialAdQueue.offer(tempInterstitialAd);
				else
				{
					//不开启预加载直接展示
					interstitialAd = tempInterstitialAd;
					interstitialAd.show(UnityPlayerActivity.this);
				}
			}
			@Override
			public void onAdFailed(int errorCode) {
				Log.e(TAG, "onAdLoaded()插屏广告加载失败，错误码...：" + errorCode);
			}
			@Override
			public void onAdOpened() {
				// 插屏广告弹开
			}
			@Override
			public void onAdClicked() {
				// 插屏广告点击
			}
			@Override
			public void onAdLeave() {
				// 插屏广告离开
			}
			@Override
			public void onAdClosed() {
				interstitialAd = null;
				Log.d(TAG,"onAdLoaded()插屏广告关闭...");
			}
			@Override
			public void onAdImpression() {
				// 展示插屏广告
			}
		});
		tempInterstitialAd.loadAd(interstitialAdParam);
	}
	//插屏预加载队列
	Queue<InterstitialAd> mInterstitialAdQueue = new LinkedList<>();
	// 补充插屏预加载队列
	void addInterstitialAd()
	{
		// Tops the queue up to 3 by starting 3 - size loads; for example, 1 queued starts 2 loads.
		// The loads are asynchronous, so the size logged next is normally unchanged, and requests
		// still in flight are not counted.
		int num = mInterstitialAdQueue.size();
		if(num < 3 && isCanPreload)
		{
			Log.d(TAG,"打印插屏广告数量: " + num);
			int remainingSpace = 3 - num;
			for (int i = 0; i < remainingSpace; i++) {
				loadInterstitialAd();
			}
			Log.d(TAG,"打印填充完的插屏广告数量: " + mInterstitialAdQueue.size());
		}else if (mInterstitialAdQueue.size() == 3)
		{
			Log.d(TAG,"插屏广告已满");
		}else if(!isCanPreload)
		{
			Log.d(TAG,"不能进行插屏预加载");
			// Without preloading, one load starts here, and its callback shows the ad directly.
			loadInterstitialAd();
		}
		Log.d(TAG,"打印弹出后的插屏广告数量: " + mInterstitialAdQueue.size());
	}
	/**
	 * Refills first. It then shows interstitialAd if loaded, otherwise the head of the queue. With
	 * an empty queue nothing is shown on this call.
	 */
	private void showInterstitialAd() {
		addInterstitialAd();
		if(interstitialAd != null && interstitialAd.isLoaded()) {
			Log.d(TAG,"展示插屏广告...");
			interstitialAd.show(this);
		}else
		{
			//如果容器是空的就从预加载队列中判断去取一个广告对象来播放
			if (mInterstitialAdQueue.size() > 0)
			{
				Log.d(TAG,"插屏容器为空,从队列中取出");
				interstitialAd = mInterstitialAdQueue.poll();
				interstitialAd.show(this);
			}
		}
	}

	public void ADShowQuit()
	{
		Log.e(TAG,"ADShowQuit() " + "退出游戏...");
		signOut();
	}
	public void YinSiZhengCe()
	{
		Log.d(TAG,"YinSiZhengCe() " + "展示隐私政策...");
		Intent intent = new Intent(this,PrivacyPolicyActivity.class);
		startActivity(intent);
	}

	// 登出华为账号
	public void signOut() {
		Log.e(TAG,"signOut()...");
		if (HuaweiInitActivity.mAuthService != null)
		{
			Task<Void> task = HuaweiInitActivity.mAuthService.signOut();
			task.addOnSuccessListener(aVoid -> {
				// 退出华为帐号成功
				Log.d(TAG,"成功退出app");
			}).addOnFailureListener(e -> {
				// 退出华为帐号失败
				Log.e(TAG,"退出app失败");
			}).addOnCompleteListener(task1 -> {
				// 处理退出华为帐号流程完成后的其他逻辑
				Log.d(TAG,"退出app完成");

				MobclickAgent.onKillProcess(getApplication());
				UnityPlayerActivity.this.finish();
				System.exit(0);
			});
		}else
		{
			MobclickAgent.onKillProcess(getApplication());
			finish();
			System.exit(0);
		}

	}
	public void MoreExciting()
	{
		Log.d(TAG, "SignOutOnlyAccount: ");
		SignOutOnlyAccount();
	}
	//用在点击账号注销按钮上,弹出对话框确认
	public void SignOutOnlyAccount() {
		Log.e(TAG,"nity点击账号注销按钮弹出对话框面板，点击确认会注销账号和清除缓存数据以及游戏退出，下一次登录会弹出隐私协议询问");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("注销账号")
				.setMessage("注销账号将清除用户信息,游戏进度并退出游戏,是否继续?")
				.setPositiveButton("确定", (dialog, which) -> {
					if (HuaweiInitActivity.mAuthService == null)
						HuaweiInitActivity.mAuthService = AccountAuthManager.getService(this, AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM);
					HuaweiInitActivity.mAuthService.signOut().addOnCompleteListener(task -> {
						Log.i(TAG,"signOut complete 账号已注销，清除缓存用户缓存数据，退出游戏");
						if (sharedPreferences == null)
							sharedPreferences = getSharedPreferences("FirstRun", MODE_PRIVATE);
						// commit writes synchronously, so both flags are saved before System.exit
						// ends the process.
						sharedPreferences.edit().putBoolean("First", true).commit();
						mPreferences = getSharedPreferences("HiAdDemoSharedPreferences", MODE_PRIVATE);
						mPreferences.edit().putBoolean(PROTOCL, false).commit();
						MobclickAgent.onKillProcess(getApplication());
						finish();
						System.exit(0);
					});
				})
				.setNegativeButton("取消", (dialog, which) -> {
				});
		AlertDialog dialog = builder.show();
		dialog.setCanceledOnTouchOutside(false);//避免误触（true表示点击窗口外是否关闭窗口，false点击窗口外部不会关闭窗口）
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		// To support deep linking, we need to make sure that the client can get access to
		// the last sent intent. The clients access this through a JNI api that allows them
		// to get the intent set on launch. To update that after launch we have to manually
		// replace the intent with the one caught here.
		setIntent(intent);
	}

	/**
	 * Only the instance handler is cleared here; runnables on the static MainHandler stay queued.
	 */
	@Override protected void onDestroy ()
	{
		Log.e(TAG,"onDestroy()...");
		handler.removeCallbacksAndMessages(null);
		mUnityPlayer.quit();
		super.onDestroy();
	}

	// onPause() ~ onResume() 顺序

	@Override protected void onPause()
	{
		// Pauses the player, reports the pause to Umeng and hides the buoy if this activity showed
		// it.
		Log.d(TAG,"onPause");
		super.onPause();
		mUnityPlayer.pause();

		MobclickAgent.onPause(this);

		//隐藏华为浮标
		HideFloatWindow(this,Str_UnityPlayerActivity);

	}

	/**
	 * Resumes the player and analytics, then shows the buoy, which is skipped until hasInit is
	 * true.
	 */
	@Override protected void onResume()
	{
		Log.d(TAG,"onResume");
		super.onResume();
		mUnityPlayer.resume();

		MobclickAgent.onResume(this);

		//显示华为浮标
		ShowFloatWindow(this,Str_UnityPlayerActivity);

	}

	// onStart() ~ onStop() 顺序

	@Override protected void onStart()
	{
		// The player is resumed here and again in onResume, and paused in both onPause and onStop.
		Log.d(TAG,"onStart()...");
		super.onStart();
		mUnityPlayer.resume();
	}


	@Override protected void onStop()
	{
		Log.d(TAG,"onStop()...");
		super.onStop();
		mUnityPlayer.pause();
	}

	// onLowMemory() ~ onTrimMemory()
	@Override public void onLowMemory()
	{
		super.onLowMemory();
		mUnityPlayer.lowMemory();
	}

	/**
	 * Only the critical running level is passed on to the player as low memory.
	 */
	@Override public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
		if (level == TRIM_MEMORY_RUNNING_CRITICAL)
		{
			mUnityPlayer.lowMemory();
		}
	}

	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}
	//end: onLowMemory() ~ onTrimMemory()

	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		Log.d(TAG,"onWindowFocusChanged()...   hasFocus=" +  hasFocus);
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	/**
	 * ACTION_MULTIPLE events carry repeated or character input and go straight to the player;
	 * others take normal dispatch, which reaches onKeyDown and onKeyUp.
	 */
	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	@Override public boolean onKeyUp(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
	/**
	 * Back is consumed to show a quit confirmation whose confirm button calls ADShowQuit; every
	 * other key goes to the player.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			//android返回键,执行退出游戏程序
			//Dialog方式(兼容高版本)
			AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayerActivity.this);
			builder.setTitle("退出").setMessage("确定退出吗？").setPositiveButton("确定", (dialog, which) -> ADShowQuit()).setNegativeButton("取消", (dialog, which) -> dialog.cancel()).show();
			return true;
		}
		return mUnityPlayer.injectEvent(event);
	}
	@Override public boolean onTouchEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }

}
