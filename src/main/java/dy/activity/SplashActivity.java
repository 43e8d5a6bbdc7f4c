/*
 * Runs the launch screen: after a one-time privacy prompt it initialises SDKs, requests device and
 * user identifiers, and then either offers an app update or shows a timed ad before routing to the
 * screen that fits the stored login state. The update and ad decisions read responses that ACache
 * stored on an earlier launch, while the requests posted during this launch only refresh those
 * cache entries, through their handlers, for the next one. Server replies arrive on main-thread
 * Handlers that write flags into SharedPreferenceUtil and ACache. goToMainScreen later reads those
 * flags, so its choice depends on which replies have already landed. A Timer counts the ad down
 * and calls goToMainScreen when it ends, unless an ad click has already navigated away.
 */
package dy.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.hyphenate.chat.EMClient;
import com.litesuits.http.log.HttpLog;
import com.litesuits.http.network.Network;
import com.zenroro.xiaomei.xm.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.zhen22.base.util.Util;

import dy.activity.register.RegisterHelper;
import dy.api.Api;
import dy.api.HttpError;
import dy.api.NetErrorAction;
import dy.bean.AppsItem;
import dy.bean.BaseBean;
import dy.bean.CompleteResp;
import dy.bean.GetDidResp;
import dy.bean.JobResponse;
import dy.bean.RegisterStepBean;
import dy.bean.SplashResp;
import dy.bean.UpdateResp;
import dy.controller.CommonController;
import dy.download.AppEvent;
import dy.download.DownloadUtils;
import dy.dz.DzCheckCodeLoginActivity;
import dy.dz.DzMainActivity;
import dy.dz.FinishInfoActivity;
import dy.event.DownloadNotificationService;
import dy.job.JobDetailActivityNewFrist;
import dy.job.MainActivity;
import dy.job.UrlFragmentActivity;
import dy.util.ACache;
import dy.util.Common;
import dy.util.PermissionsChecker;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.util.StatusBarUtils;
import dy.view.SplashDialog;
import dy.view.SplashDownloadDialog;
import dy.view.SplashMyDialog;
import dy.view.SplashMyDialogNew;
import dy.view.dialog.PrivatePolicyDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Splash界面 加载应用首屏图片，及广告展示
 */
public class SplashActivity extends Activity {
    /**
     * Intent extra keys; within this class only KEY_MESSAGE is read, by MessageReceiver.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    private final int cacheTimeoutSeconds = 30 * 60;
    /**
     * Shared ImageLoader singleton used for both the top logo and the ad image.
     */
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    protected SplashDialog myDialog;
    protected SplashMyDialog myNetDialog;
    private PermissionsChecker permissionsChecker; // 权限检测器
    private String[] requiredPermissions = {};
    private SplashMyDialogNew updateDialog;//版本更新弹窗
    private SplashDownloadDialog downloadDialog;
    /**
     * Seconds left on screen; the Timer thread decrements it and countdownHandler shows it. A
     * loaded ad overwrites the default of 3 with its own show_seconds.
     */
    private int countdownSeconds = 3;//ad广告页在屏时间
    /**
     * Created in initStartup together with countdownTask; cancelled by the countdown itself, by ad
     * or skip clicks, and in onDestroy.
     */
    private Timer countdownTimer;//广告页关闭计时器
    private TimerTask countdownTask;
    private ACache cache;
    private ImageView adImage;//ad图片
    private String deviceId;
    private TextView countdownText;//显示 XX秒后关闭
    private DisplayImageOptions displayOptions;
    private MessageReceiver messageReceiver;
    private ConnectivityManager connectivityManager;
    /**
     * apkPath is reassigned by several methods. It usually names the per-version apk file, but in
     * the up-to-date branch of initStartup it names only the download directory.
     */
    private String updateContent, updateUrl, apkPath;
    private UpdateResp updateResp;
    private PackageManager packageManager;
    /**
     * Set when an ad click has already navigated, so the countdown's final tick does not call
     * goToMainScreen a second time.
     */
    private boolean adClicked = false;//是否点击广告
    /**
     * Only assigned by deviceInfoHandler when the getDIDV2 reply arrives.
     */
    private GetDidResp deviceIdResp;//did数据结果
    private ImageView logoImage;//最顶层图片
    private String versionName;


    /**
     * 获取Uid后保存
     */
    private Handler userIdHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A missing reply is ignored and leaves any stored uid untouched.
            BaseBean uid = (BaseBean) msg.obj;
            if (uid == null) return;
            // The server-issued uid is stored only while no user is logged in, so a logged-in
            // session's uid is never replaced here; checkcode is blanked alongside it.
            if (!SharedPreferenceUtil.isLogin(SplashActivity.this)) {
                SharedPreferenceUtil.putInfoString(SplashActivity.this, "checkcode", "");
                SharedPreferenceUtil.putInfoString(SplashActivity.this, "uid", uid.uid);
            }
        }
    };


    /**
     * 检查版本更新
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Stored under the same key that initStartup reads, so this reply drives the update
            // prompt on the next launch rather than on this one.
            ACache.get(SplashActivity.this).put("updateResp", (UpdateResp) msg.obj);
        }
    };


    /**
     * 缓存更新
     */
    private Handler splashAdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Saved for showSplashAd to read on the next launch; the ad shown now comes from the
            // previous cache entry.
            cache.put("splash_resp", (SplashResp) msg.obj);
        }
    };


    /**
     * 刷新倒计时
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This Handler is created with the activity on the main thread, so the text update
            // runs there even though the TimerTask fires on the Timer's own thread.
            countdownText.setText(countdownSeconds + "秒后关闭");
        }
    };

    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";


    /**
     * 下载进度条
     */
    private Handler downloadProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // what 0 carries the percentage in arg1; any other value means the download finished.
            if (msg.what == 0) {
                int progress = msg.arg1;
                // The dialog is shown lazily on the first progress message, because startDownload
                // only creates it.
                if (!downloadDialog.isShowing()) {
                    downloadDialog.show();
                }
                downloadDialog.setProgress(progress);
            } else {
                // 下载结束，关闭进度条
                if (downloadDialog.isShowing()) {
                    downloadDialog.dismiss();
                }
            }
        }
    };

    private Handler profileCompleteHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            CompleteResp response = (CompleteResp) msg.obj;


            // Flags are written only on success; on any other value the stored hasMerchant and
            // hasResume values stay as they were.
            if (response.success == 1) {//如果返回成功
                //是否开启抖聘的同步抖音投递
                MyApplication.getInstance().isShowSycnDouPin = "1".equals(response.list.is_syn_doupin);
                // A "-1" in either completeness field marks both the merchant and the resume as
                // incomplete.
                if (!TextUtils.equals(response.list.company_is_complete, "-1") && !TextUtils.equals(response.list.user_is_complete, "-1")) {
                    if (TextUtils.equals(response.list.company_is_complete, "1")) {//商户已完善资料
                        SharedPreferenceUtil.putInfoBoolean(SplashActivity.this, "hasMerchant", true);
                    } else {//商家的信息未完善
                        SharedPreferenceUtil.putInfoBoolean(SplashActivity.this, "hasMerchant", false);
                    }
                    // This path can only clear hasResume; setting it to true is left to
                    // applyRegisterStep when the server reports the last register step.
                    if (!TextUtils.equals(response.list.user_is_complete, "1")) {//未完善简历
                        SharedPreferenceUtil.putInfoBoolean(SplashActivity.this, "hasResume", false);
                    }

                } else {
                    SharedPreferenceUtil.putInfoBoolean(SplashActivity.this, "hasMerchant", false);
                    SharedPreferenceUtil.putInfoBoolean(SplashActivity.this, "hasResume", false);
                }
            }
        }
    };
    private Handler deviceInfoHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A null reply removes the cached entry so a stale did is not reused.
            deviceIdResp = (GetDidResp) msg.obj;
            if (deviceIdResp != null) {
                // Cached for 86400 seconds, which is one day; the did is also copied into
                // preferences, where other code reads it.
                cache.put("GetDidResp", deviceIdResp, 86400);
                SharedPreferenceUtil.putInfoString(SplashActivity.this, "did", deviceIdResp.did);

                // A non-empty logo URL shows the top image; otherwise it is hidden. The null
                // checks cover a reply that arrives before initStartup has looked up logoImage.
                if (!TextUtils.isEmpty(deviceIdResp.logo)) {
                    imageLoader.displayImage(deviceIdResp.logo, logoImage);
                    if (logoImage != null) {
                        logoImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (logoImage != null) {
                        logoImage.setVisibility(View.GONE);
                    }
                }
            } else {
                cache.remove("GetDidResp");
            }
        }
    };

    private boolean privacyAgreed = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar is configured before setContentView so the layout is inflated with the
        // translucent setting already in place.
        iniStatusBar();
        permissionsChecker = new PermissionsChecker(this);
        setContentView(R.layout.splash);
        // The rest of startup waits inside checkPrivacyPolicy, which calls initStartup once the
        // privacy decision is known.
        checkPrivacyPolicy();

        //设置底部时间
        int year = Calendar.getInstance().get(Calendar.YEAR);
        TextView tvXiaoMei = (TextView) findViewById(R.id.tvXiaoMei);
        tvXiaoMei.setText("©" + year + "\u00a0当日急聘");
    }

    public void iniStatusBar() {
        // Fits the root view to the system windows, makes the status bar translucent, then tints
        // it with the splash background colour.
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        //透明状态栏
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.splash_bg));
    }

    private void initStartup() {
        // Map SDK and chat client initialisation run only with privacy consent. The chat client is
        // set up on a background thread and loads groups and conversations only when a chat login
        // already exists.
        if (privacyAgreed) {
            SDKInitializer.initialize(getApplicationContext());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DemoHelper.getInstance().init(SplashActivity.this.getApplicationContext());
                    if (DemoHelper.getInstance().isLoggedIn()) {
                        //load groups and conversations
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                    }
                }
            }).start();
        }
        // The Timer and its single TimerTask are made here and scheduled later by showSplashAd. A
        // TimerTask can be scheduled only once, so a second call to showSplashAd throws
        // IllegalStateException, which the try blocks there catch and log.
        countdownTimer = new Timer();
        countdownTask = new TimerTask() {

            @Override
            public void run() {
                // Each second, one tick. With the default of 3 the ticks show 2, then 1, and the
                // third tick navigates, about three seconds after scheduling; the timer is
                // cancelled only when navigation happens here.
                if (countdownSeconds > 1) {
                    countdownSeconds--;
                    countdownHandler.sendMessage(Message.obtain());
                } else {
                    //如果没有点击广告，广告时间结束时从这里跳入首页
                    if (!adClicked) {
                        goToMainScreen();
                        countdownTimer.cancel();
                    }
                }
            }
        };
        logoImage = (ImageView) findViewById(R.id.ivFirstPublicPlatformLogo);//最顶部图片
        // Every load state (loading, empty URI, failure) falls back to the same default drawable,
        // with memory and disk caching on.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_logo_default_big)
                .showImageForEmptyUri(R.drawable.user_logo_default_big)
                .showImageOnFail(R.drawable.user_logo_default_big)
                .cacheInMemory(true).cacheOnDisc(true).build();
        // Statistics reporting: debug off, uncaught exceptions reported, and data sent once per
        // app launch.
        StatConfig.setDebugEnable(false);
        StatConfig.setAutoExceptionCaught(true);
        StatConfig.setStatSendStrategy(StatReportStrategy.APP_LAUNCH);

        cache = ACache.get(SplashActivity.this);


        // Registers this activity with ScreenManager's activity stack.
        ScreenManager.getScreenManager().pushActivity(this);

        adImage = (ImageView) findViewById(R.id.ivStart);
        countdownText = (TextView) findViewById(R.id.tvTime);

        registerMessageReceiver();
        HttpLog.e("SharedPreferenceUtil.getInfoString(SplashActivity.this, ArgsKeyList.UID)" + SharedPreferenceUtil.getInfoString(SplashActivity.this, "uid"));
        // A uid is requested only when none is stored yet; userIdHandler saves the reply.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getInfoString(SplashActivity.this, "uid"))) {
            CommonController.getInstance().postNoProgressDialog("http://api.recruit.example/User/getUid", new LinkedHashMap<String, String>(), SplashActivity.this, userIdHandler, BaseBean.class);
        }
        String phoneModel = Build.MODEL;
        // Build.ID is used as the device identifier for both getDIDV2 (dsn) and pushDevice
        // (openudid).
        deviceId = Build.ID;


        // Uses an already received did reply to set the logo; otherwise requests one, and
        // deviceInfoHandler handles both caching and the logo when it arrives.
        if (deviceIdResp != null && !TextUtils.isEmpty(deviceIdResp.did)) {
            if (!TextUtils.isEmpty(deviceIdResp.logo)) {
                imageLoader.displayImage(deviceIdResp.logo, logoImage);
                if (logoImage != null) {
                    logoImage.setVisibility(View.VISIBLE);
                }
            } else {
                if (logoImage != null) {
                    logoImage.setVisibility(View.GONE);
                }
            }
        } else {
            String androidVersion = Build.VERSION.RELEASE;
            TimeZone tz = TimeZone.getDefault();

            // getDIDV2 parameters: device id, client type, encoded channel, OS release, time-zone
            // id, model, app type 4 and app version.
            LinkedHashMap<String, String> did = new LinkedHashMap<String, String>();
            did.put("dsn", deviceId);
            did.put("clientType", "android");
            did.put("channel", Common.encode(getChanel(this)));
            did.put("os", androidVersion);
            did.put("zone", tz.getID());
            did.put("device", phoneModel);
            did.put("app_type", "4");
            did.put("version", Common.getVersionName(this));

            CommonController.getInstance().postNoToken("http://api.recruit.example/System/getDIDV2", did, this,
                    deviceInfoHandler, GetDidResp.class);
        }//判断是否需要更新did

        // Device details are uploaded on every launch, independent of whether a did is already
        // known.
        uploadDeviceInfo();

        // Cleared here because initStartup runs after either privacy answer, so the privacy dialog
        // appears only until the first completed startup.
        SharedPreferenceUtil.putInfoBoolean(this, "is_first_v5", false);

        System.out.println("channel" + Common.encode(getChanel(this)));

        // Profile checks run before the update or ad branch, so their replies may update the
        // preference flags before goToMainScreen reads them.
        checkUserProfile();

        try {
            //获取packagemanager实例
            packageManager = getPackageManager();
            // This versionName is both sent to checkUpdate and compared with the cached server
            // version below.
            versionName = "6.0.0";

            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
            map.put("version", versionName);
            map.put("platform", "Android");
            map.put("app_id", getResources().getString(R.string.app_type));

            // The update decision uses the checkUpdate reply cached on an earlier launch; with no
            // cache or no list the ad is shown directly.
            updateResp = (UpdateResp) ACache.get(SplashActivity.this).getAsObject("updateResp");

            if (updateResp == null) {
                showSplashAd();
            } else if (updateResp.list == null) {
                showSplashAd();
            } else {
                updateContent = updateResp.list.whatsnew;
                // The release notes are passed through Common.newLine before they reach either
                // dialog.
                updateContent = Common.newLine(updateContent);
                updateUrl = updateResp.list.url;
                boolean upToDate = true;
                Log.i("aab", "versionName = " + versionName);
                Log.i("aab", "updateResp.list.version = " + updateResp.list.version);
                try {
                    // 按点分的各段数字比较，本地版本不低于服务端版本时无需更新
                    String[] local = versionName.split("\\."), server = updateResp.list.version.trim().split("\\.");
                    for (int i = 0; i < Math.max(local.length, server.length); i++) {
                        int l = i < local.length ? Integer.parseInt(local[i]) : 0, r = i < server.length ? Integer.parseInt(server[i]) : 0;
                        if (l != r) {
                            upToDate = l > r;
                            break;
                        }
                    }
                } catch (NumberFormatException exception) {
                    // A segment that is not a number (such as a suffix like "beta") drops back to
                    // exact string equality.
                    upToDate = TextUtils.equals(versionName, updateResp.list.version);
                }
                if (upToDate) {
                    // When up to date, any apk files left in the download directory are deleted;
                    // listFiles may return null, hence the empty-array guard.
                    apkPath = Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/xiaomei/xiaomei_dy_apk/";
                    File file = new File(apkPath);
                    if (file.exists()) {
                        File[] childFiles = file.listFiles();
                        for (File childFile : childFiles != null ? childFiles : new File[0]) {
                            childFile.delete();
                        }
                    }
                    showSplashAd();
                } else {
                    // is_suport "0" selects the mandatory dialog, which has only a confirm action;
                    // any other value gives the optional dialog with a cancel that continues to
                    // the ad.
                    if ("0".equals(updateResp.list.is_suport)) {
                        try {
                            updateDialog = new SplashMyDialogNew(SplashActivity.this, "更新通知",
                                    updateContent, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                                    // The apk file name is the server version followed by
                                    // "dy.apk", e.g. version 6.1.0 becomes 6.1.0dy.apk in the
                                    // download directory.
                                    apkPath = path + "/xiaomei/xiaomei_dy_apk/" + updateResp.list.version + "dy.apk";
                                    File apkFile = new File(apkPath);

                                    // An existing file is installed only if its byte length equals
                                    // the advertised size and its signatures match this app's;
                                    // otherwise it is treated as partial or foreign.
                                    if (apkFile.exists() && updateResp.list.size == apkFile.length() && hasAppSignature(apkFile)) {//如果已经下载，而且大小和签名是对的
                                        Intent intent = new Intent(
                                                Intent.ACTION_VIEW);
                                        intent.setDataAndType(
                                                Uri.parse("file://" + apkPath),
                                                "application/vnd.android.package-archive");
                                        // *** 如果是用户主动启动的apk安装过程，能不能弹出界面？请在intent中添加： ***
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);

                                    } else if (apkFile.exists()) {//文件不完整或签名不符，需要重新下载，否则无法进行安装
                                        // The mandatory path deletes the bad file and downloads
                                        // straight away, without the mobile-data prompt that the
                                        // optional path uses.
                                        apkFile.delete();
                                        AppsItem item = new AppsItem();
                                        item.url = updateUrl;
                                        item.title = "店长急聘";

                                        startDownload(item);

                                    } else {//没下载，开始下载
                                        AppsItem item = new AppsItem();
                                        item.url = updateUrl;
                                        item.title = "店长急聘";

                                        startDownload(item);
                                    }

                                    updateDialog.dismiss();
                                }
                            });
                            // The dialog cannot be cancelled, and the back key exits the whole
                            // process, so the mandatory update cannot be skipped.
                            updateDialog.setCancelable(false);
                            updateDialog
                                    .setOnKeyListener(new DialogInterface.OnKeyListener() {

                                        @Override
                                        public boolean onKey(DialogInterface dialog,
                                                             int keyCode, KeyEvent event) {
                                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                                updateDialog.dismiss();
                                                System.exit(0);
                                            }
                                            return false;
                                        }
                                    });
                            updateDialog.show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            myDialog = new SplashDialog(SplashActivity.this, "更新通知",
                                    updateContent, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                                    apkPath = path + "/xiaomei/xiaomei_dy_apk/" + updateResp.list.version + "dy.apk";
                                    File apkFile = new File(apkPath);

                                    if (apkFile.exists() && updateResp.list.size == apkFile.length() && hasAppSignature(apkFile)) {//下载了，而且大小和签名是对的
                                        Log.i("aab", "安装");
                                        Intent intent = new Intent(
                                                Intent.ACTION_VIEW);
                                        intent.setDataAndType(
                                                Uri.parse("file://" + apkPath),
                                                "application/vnd.android.package-archive");
                                        // *** 如果是用户主动启动的apk安装过程，能不能弹出界面？请在intent中添加： ***
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } else if (apkFile.exists()) {//文件不完整或签名不符，需要删除后再下载
                                        apkFile.delete();
                                        // The optional path goes through confirmDownloadByNetwork,
                                        // which asks before using mobile data.
                                        confirmDownloadByNetwork();
                                    } else {//没下载，开始下载
                                        confirmDownloadByNetwork();
                                    }

                                    myDialog.dismiss();
                                }
                            }, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Declining the optional update continues to the ad and its
                                    // countdown.
                                    showSplashAd();

                                    myDialog.dismiss();
                                }
                            });
                            myDialog.setCancelable(false);
                            myDialog
                                    .setOnKeyListener(new DialogInterface.OnKeyListener() {

                                        @Override
                                        public boolean onKey(DialogInterface dialog,
                                                             int keyCode, KeyEvent event) {
                                            // Back on the optional dialog acts like its cancel
                                            // button and continues to the ad.
                                            if (keyCode == KeyEvent.KEYCODE_BACK) {

                                                myDialog.dismiss();
                                                showSplashAd();
                                            }
                                            return false;
                                        }
                                    });
                            myDialog.show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // The fresh checkUpdate reply only refreshes the cache through updateHandler, for the
            // next launch. Any exception in this block is printed and startup stops there.
            CommonController.getInstance().postNoProgressDialog("http://api.recruit.example/FastRecruit/checkUpdate", map, SplashActivity.this,
                    updateHandler, UpdateResp.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void checkPrivacyPolicy() {
        // is_first_v5 defaults to true, so a fresh install sees the policy dialog; initStartup
        // clears the flag.
        if (SharedPreferenceUtil.getInfoBoolean(this, "is_first_v5", true)) {
            PrivatePolicyDialog policyDialog = new PrivatePolicyDialog(this);
            policyDialog.setListener(new PrivatePolicyDialog.OnListener() {
                @Override
                public void onConfirm() {
                    // Confirming and cancelling both store the answer under agree_pri and both
                    // continue startup; consent only gates the SDK initialisation in initStartup.
                    privacyAgreed = true;
                    SharedPreferenceUtil.putInfoBoolean(SplashActivity.this, "agree_pri", true);
                    initStartup();
                }

                @Override
                public void onCancel() {
                    privacyAgreed = false;
                    SharedPreferenceUtil.putInfoBoolean(SplashActivity.this, "agree_pri", false);
                    initStartup();

                }
            });
            policyDialog.show();
        } else {
            // Later launches reuse the stored answer without asking again.
            privacyAgreed = SharedPreferenceUtil.getInfoBoolean(this, "agree_pri", false);
            initStartup();

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**********************************以下为自定义方法*****************************************************/

    /**
     * 展示广告页
     */
    private void showSplashAd() {
        // Reads the ad reply cached by splashAdHandler on an earlier launch.
        final SplashResp splashResp = (SplashResp) cache.getAsObject("splash_resp");
        // An ad is shown only for code 1 with a non-empty list, and only the first entry is used.
        if (splashResp != null && splashResp.code == 1 && splashResp.data != null && !splashResp.data.isEmpty()) {
            imageLoader.displayImage(splashResp.data.get(0).logo, adImage, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // The countdown starts only once the ad image has loaded, using the ad's
                    // show_seconds. For example, "5" makes the ticks show 4, 3, 2, 1 and navigate
                    // on the fifth second; a non-numeric value makes Integer.valueOf throw.
                    countdownSeconds = Integer.valueOf(splashResp.data.get(0).show_seconds);

                    countdownText.setVisibility(View.VISIBLE);
                    countdownText.setText(splashResp.data.get(0).show_seconds + "秒后关闭");
                    try {
                        countdownTimer.schedule(countdownTask, 1000, 1000);
                    } catch (Exception e) {
                        HttpLog.i("aab", "e = " + e);
                    }

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }


            });

            // Clicks act according to link_type: "html" opens a web page, "jobdetail" opens a job,
            // and anything else does nothing while the countdown keeps running.
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.equals(splashResp.data.get(0).link_type, "html")) {//跳入的内部web页面
                        if (!TextUtils.isEmpty(splashResp.data.get(0).link_url)) {
                            // adClicked stops the final tick from navigating again. goToMainScreen
                            // runs first, so the web page opens on top of the chosen main screen.
                            adClicked = true;
                            countdownTimer.cancel();
                            goToMainScreen();
                            Intent webIntent = new Intent(SplashActivity.this, UrlFragmentActivity.class);
                            webIntent.putExtra("title", splashResp.data.get(0).title);
                            webIntent.putExtra("url_string", splashResp.data.get(0).link_url);
                            startActivity(webIntent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            finish();


                        }
                    } else if (TextUtils.equals(splashResp.data.get(0).link_type, "jobdetail")) {//跳入职位详情
                        if (!TextUtils.isEmpty(splashResp.data.get(0).link_id)) {
                            adClicked = true;
                            countdownTimer.cancel();
                            goToMainScreen();
                            // link_id is split on "/", with index 1 taken as the merchant id and
                            // index 3 as the job id. For example, "m/12/j/34" gives merchant 12
                            // and job 34.
                            String[] link_ids = splashResp.data.get(0).link_id.split("/");

                            Log.i("aab", "JOBID = " + link_ids[3]);
                            Log.i("aab", "MERCHANTID = " + link_ids[1]);
                            Intent jobDetailIntent = new Intent(SplashActivity.this, JobDetailActivityNewFrist.class);
                            jobDetailIntent.putExtra("jobId", link_ids[3]);
                            jobDetailIntent.putExtra("merchant_id", link_ids[1]);
                            startActivity(jobDetailIntent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                            finish();

                        }
                    } else if (TextUtils.equals(splashResp.data.get(0).link_type, "merchant")) {//店铺详情，不做处理

                    } else {//纯图片不能点击
                    }


                }
            });
            // Tapping the countdown text skips the rest of the ad.
            countdownText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    countdownTimer.cancel();
                    goToMainScreen();
                }
            });
        } else {
            // Without a usable cached ad, the default countdown of 3 seconds is shown and started.
            countdownText.setVisibility(View.VISIBLE);
            countdownText.setText(countdownSeconds + "秒后关闭");
            try {
                countdownTimer.schedule(countdownTask, 1000, 1000);
            } catch (Exception e) {
                HttpLog.i("aab", "e = " + e);
            }
        }

        LinkedHashMap<String, String> splashAdMap = new LinkedHashMap<String, String>();
        splashAdMap.put("location_type", "app_start");

        // The ad is requested again and cached by splashAdHandler for the next launch; this runs
        // whether or not an ad was shown.
        CommonController.getInstance().postWithAKNoDialog("http://jp.recruit.example/jp/app/v1/ad/queryAdByChannelLocationv1", splashAdMap, SplashActivity.this, splashAdHandler, SplashResp.class);
    }

    //检测网络状态，给出升级安装提示，处理下载
    private void confirmDownloadByNetwork() {
        // On Wi-Fi the download starts at once. On mobile data the user confirms first, and
        // cancelling continues to the ad. With neither connection only a toast is shown.
        if (Network.isWifiAvailable(this)) {
            AppsItem item = new AppsItem();
            item.url = updateUrl;
            item.title = "店长急聘";

            startDownload(item);
        } else if (Network.isMobileAvailable(this)) {
            try {
                myNetDialog = new SplashMyDialog(SplashActivity.this, "提示", "当前处于2G/3G/4G网络，继续下载将消耗流量", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AppsItem item = new AppsItem();
                        item.url = updateUrl;
                        item.title = "店长急聘";

                        startDownload(item);
                        myNetDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSplashAd();
                        myNetDialog.dismiss();
                    }
                });
                myNetDialog.setCancelable(false);
                myNetDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            showSplashAd();
                            myNetDialog.dismiss();
                        }
                        return false;
                    }
                });
                myNetDialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(SplashActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
        }
    }


    private void startDownload(AppsItem item) {
        // t_install 1 marks the item as downloading; onFinish sets 3, and onProgress ignores
        // callbacks once it is 4.
        item.t_install = 1;
        item.progress = 0;

        // The start event goes out on the default EventBus so other subscribers can track the same
        // item.
        EventBus.getDefault().post(new AppEvent.OnDownloadStartEvent(item));

        // A new progress dialog is created for each download; downloadProgressHandler shows it on
        // the first progress message.
        downloadDialog = new SplashDownloadDialog(SplashActivity.this);
        downloadDialog.setCanceledOnTouchOutside(false);

        // This must match the path the update dialogs check and that installDownloadedApk
        // verifies.
        apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xiaomei/xiaomei_dy_apk/" + updateResp.list.version + "dy.apk";
        final File downloadedFile = new File(apkPath);//获取要下载的apk的路径


        //通知栏下载任务
        Intent intent = new Intent();
        // Also starts DownloadNotificationService.
        intent.setClass(SplashActivity.this, DownloadNotificationService.class);
        startService(intent);

        DownloadUtils.start(this, downloadedFile, item.url, new DownloadUtils.DownloadListener() {
            @Override
            public void onStart(int downloadSize) {

            }

            @Override
            public void onProgress(int downloadSize, float percent) {
                if (item.t_install == 4) {
                    return;
                }
                // 最多每300毫秒刷新一次进度
                if (System.currentTimeMillis() - lastProgressTime > 300) {
                    item.t_install = 1;
                    item.progress = (int) percent;

                    lastProgressTime = System.currentTimeMillis();

                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.arg1 = item.progress;
                    downloadProgressHandler.sendMessage(msg);
                    EventBus.getDefault().post(new AppEvent.OnDownloadingEvent(item));
                }

            }

            @Override
            public void onFinish() {
                // On finish, the item is marked done, a finish event is posted, and a what=1
                // message closes the dialog before installation is attempted.
                item.t_install = 3;
                item.progress = 100;
                EventBus.getDefault().post(new AppEvent.OnDownloadFinishEvent(item));
                Message msg = Message.obtain();
                msg.what = 1;
                downloadProgressHandler.sendMessage(msg);
                //安装APK
                installDownloadedApk(item);
            }

            @Override
            public void onCancel() {
                // Cancelling removes the partial file so a later size check does not see a
                // truncated apk.
                downloadedFile.delete();
            }

            // Per-download throttle state, kept inside the listener so each download starts from
            // 0.
            private long lastProgressTime;
        });
    }

    private void installDownloadedApk(AppsItem item) {
        // Installation is attempted only for a file whose length equals the advertised size; a
        // mismatched file is left in place and nothing is installed.
        item.t_install = 3;
        item.progress = 100;

        apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xiaomei/xiaomei_dy_apk/" + updateResp.list.version + "dy.apk";
        File apkFile = new File(apkPath);
        if (!(apkFile.exists() && updateResp.list.size == apkFile.length()))//下载了，而且大小是对的
        {
            return;
        }
        // A file with the right size but different signatures is deleted rather than installed.
        if (!hasAppSignature(apkFile)) {//签名与当前应用不一致，不安装
            apkFile.delete();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + apkPath),
                "application/vnd.android.package-archive");
        // *** 如果是用户主动启动的apk安装过程，能不能弹出界面？请在intent中添加： ***
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    /**
     * 检查安装包是否与当前应用使用相同的签名
     */
    private boolean hasAppSignature(File apkFile) {
        // The downloaded archive's signatures are read with GET_SIGNATURES and compared with those
        // of the installed package.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo appInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Missing archive info, or an empty signature list on either side, counts as no match.
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || appInfo.signatures == null || appInfo.signatures.length == 0) {
                return false;
            }
            // The comparison uses sets, so the order of signatures does not matter but every
            // signature must appear on both sides.
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(appInfo.signatures)));
        } catch (Exception e) {
            // Any failure while reading package info is reported as no match.
            return false;
        }
    }

    /**
     * 上传设备信息
     */
    private void uploadDeviceInfo() {
        // The pushDevice parameters mirror the getDIDV2 set, using openudid and client_type keys.
        final String androidVersion = Build.VERSION.RELEASE;
        String phoneModel = Build.MODEL;
        TimeZone tz = TimeZone.getDefault();

        LinkedHashMap<String, String> push = new LinkedHashMap<String, String>();
        push.put("openudid", deviceId);
        push.put("client_type", "android");
        push.put("os", androidVersion);
        push.put("channel", Common.encode(getChanel(this)));
        push.put("zone", tz.getID());
        push.put("device", phoneModel);
        push.put("version", Common.getVersionName(this));

        String myPhone = SharedPreferenceUtil.getInfoString(SplashActivity.this, "phone");
        if (!TextUtils.isEmpty(myPhone)) {
            // Spaces are stripped from the stored phone number, e.g. "12 34" is sent as "1234";
            // the key is omitted when no phone is stored.
            push.put("mobile", myPhone.replace(" ", ""));
        }

        // Only a logged-in user with an identity is linked: a company id when is_dz is set,
        // otherwise the user id.
        if (SharedPreferenceUtil.isLogin(SplashActivity.this) && SharedPreferenceUtil.getInfoBoolean(this, "has_identity", false)) {
            if (SharedPreferenceUtil.getInfoBoolean(this, "is_dz", false)) {
                push.put("link_type", "company");
                push.put("link_id", SharedPreferenceUtil.getInfoString(SplashActivity.this, "companyid"));
            } else {
                push.put("link_type", "user");
                push.put("link_id", SharedPreferenceUtil.getInfoString(SplashActivity.this, "userId"));
            }
        }

        CommonController.getInstance().postNoToken("https://api.recruit.example/System/pushDevice", push, this, new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The reply is parsed as GetDidResp, and its mobile and two watermark strings are
                // copied into preferences when present.
                GetDidResp did = (GetDidResp) msg.obj;
                if (did != null) {
                    SharedPreferenceUtil.putInfoString(SplashActivity.this, "xm_mobile", did.xm_mobile);
                    SharedPreferenceUtil.putInfoString(SplashActivity.this, "xm_rlzy", did.rlzy_shuiyin);
                    SharedPreferenceUtil.putInfoString(SplashActivity.this, "xm_yyzz", did.yyzz_shuiyin);
                }

            }
        }, GetDidResp.class);
    }


    /**
     * 获取自定义消息
     */
    public void registerMessageReceiver() {
        // The receiver is registered here for MESSAGE_RECEIVED_ACTION and unregistered in
        // onDestroy.
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(messageReceiver, filter);
    }

    /**
     * 资料完善度检测
     */
    private void checkUserProfile() {

        // Nothing is requested for logged-out users. Logged-in users get a completeness check, and
        // job seekers (not is_dz) also get a register-step lookup.
        if (SharedPreferenceUtil.isLogin(SplashActivity.this)) {
            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
            map.put("company_id", SharedPreferenceUtil.getInfoString(SplashActivity.this, "companyid"));
            map.put("user_id", SharedPreferenceUtil.getInfoString(SplashActivity.this, "userId"));
            CommonController.getInstance().postNoProgressDialog("https://api.recruit.example/FastRecruit/isComplete", map, SplashActivity.this, profileCompleteHandler, CompleteResp.class);

            // This is_dz lookup uses Util.getContext() rather than this activity.
            if (!SharedPreferenceUtil.getInfoBoolean(Util.getContext(), "is_dz", false)) {
                loadRegisterStep();
            }
        }

    }

    private void loadRegisterStep() {

        // The reply is observed on the main thread, and errors go to handleNetError, which ignores
        // them.
        Api.getInstance().getStepResume()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> applyRegisterStep(response), new NetErrorAction(error -> handleNetError(error)));
    }

    private void applyRegisterStep(JobResponse<RegisterStepBean> response) {
        // hasResume is cleared first and set to true again only when the last step is reported.
        SharedPreferenceUtil.putInfoBoolean(this, "hasResume", false);
        // A failed reply, or one without user_append, resets the local register step to 0.
        if (response.getSuccess() != 1) {
            RegisterHelper.getHelper().setCurrnetStep(0);
            return;
        }
        RegisterStepBean bean = response.getList();
        RegisterStepBean.UserAppend append = bean.user_append;
        if (append == null) {
            RegisterHelper.getHelper().setCurrnetStep(0);
            return;
        }

        final String STEP_1_BASE = "base";
        final String STEP_2_EDUCATION = "education";
        final String STEP_3_INTENTION = "intention";
        final String STEP_4_WORK_EXPERIENCE = "work_experience";
        final String STEP_5_SELF_EVALUATE = "self_evaluate";
        int step;
        // Student status decides the order of the middle steps.
        boolean isSchool = "在校生".equals(append.first_job_time);

        RegisterHelper.getHelper().setSchool(isSchool);

        // 将服务端的注册步骤映射为本地步骤，5 表示简历已完善
        String server = append.register_step;
        // Server step names map to local steps. base→1, intention→3, self_evaluate→5. education is
        // step 2 for students and step 4 otherwise, and work_experience the reverse. Unknown names
        // give 0.
        if (STEP_1_BASE.equals(server))
            step = 1;
        else if (STEP_2_EDUCATION.equals(server)) {
            if (isSchool)
                step = 2;
            else
                step = 4;
        } else if (STEP_4_WORK_EXPERIENCE.equals(server)) {
            if (!isSchool)
                step = 2;
            else
                step = 4;
        } else if (STEP_3_INTENTION.equals(server))
            step = 3;
        else if (STEP_5_SELF_EVALUATE.equals(server))
            step = 5;
        else
            step = 0;
        // Step 5 means the resume is complete: hasResume becomes true and the register step is
        // left unchanged.
        if (step == 5) {
            SharedPreferenceUtil.putInfoBoolean(this, "hasResume", true);
            return;
        }
        RegisterHelper.getHelper().setCurrnetStep(step);
    }

    /**
     * 判断跳入的页面
     */
    private void goToMainScreen() {

        //查看之前是否登陆过 判断当前用户是否已经登录
        if (SharedPreferenceUtil.isLogin(SplashActivity.this)) {
            // Routing: no login goes to code login, no identity goes to ChangeActerActivity, and
            // is_dz goes to DzMainActivity or FinishInfoActivity depending on hasMerchant. Job
            // seekers reach MainActivity in both resume branches.
            if (SharedPreferenceUtil.getInfoBoolean(this, "has_identity", false)) {//有身份标识的
                if (SharedPreferenceUtil.getInfoBoolean(this, "is_dz", false)) {//有设置过身份，而且身份为店长
                    Log.i("aab", "" + SharedPreferenceUtil.getInfoBoolean(SplashActivity.this, "hasMerchant", false));
                    if (SharedPreferenceUtil.getInfoBoolean(SplashActivity.this, "hasMerchant", false)) {//是否完善个人资料
                        Intent dzMainIntent = new Intent(SplashActivity.this, DzMainActivity.class);
                        startActivity(dzMainIntent);
                    } else {
                        Intent dzInfoIntent = new Intent(SplashActivity.this, FinishInfoActivity.class);
                        dzInfoIntent.putExtra("from", "login");
                        startActivity(dzInfoIntent);
                    }
                } else { //身份为求职者的
                    if (SharedPreferenceUtil.getInfoBoolean(this, "hasResume", false)) {//是否有简历
                        Intent mainIntent = new Intent(SplashActivity.this,
                                MainActivity.class);
                        startActivity(mainIntent);
                    } else {
                        Intent mainIntent = new Intent(SplashActivity.this,
                                MainActivity.class);
                        startActivity(mainIntent);
                    }
                }
            } else {
                Intent intent = new Intent(SplashActivity.this, ChangeActerActivity.class);
                startActivity(intent);
            }

        } else {//如果没有登陆，跳入登录界面
            Intent intent = new Intent(SplashActivity.this, DzCheckCodeLoginActivity.class);
            startActivity(intent);
        }

        // Each route fades in and finishes the splash, so back does not return here.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so a pending tick cannot navigate after the activity is gone, and
        // unregisters the message receiver.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (messageReceiver != null) {
            unregisterReceiver(messageReceiver);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * 检测网络状态
     */
    public boolean checkNetWork(Context context) {
        // True when either a Wi-Fi or a mobile connection reports as connected.
        boolean wifi = isWIFI(context);
        boolean gprs = isMobile(context);
        if (wifi || gprs) {
            return true;
        }
        return false;
    }

    /**
     * 检测是否存在wifi网络，或者上网方式是以wifi上网的
     */
    public boolean isWIFI(Context context) {
        boolean available = false;
        // Reassigns the connectivityManager field on each call; no Wi-Fi NetworkInfo counts as not
        // connected.
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info != null) {
            available = info.isConnected();
        }
        return available;
    }

    /**
     * 检测是否存在手机网络，或者上网方式是以手机网络上网的
     */
    public boolean isMobile(Context context) {
        boolean available = false;
        // Same approach as isWIFI for the mobile network type.
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info != null) {
            available = info.isConnected();
        }
        return available;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * 用于接受自定义消息
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the registered action is handled; the message extra is read and formatted into
            // a local string.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append("message : " + messge + "\n");
            }
        }
    }


    /* HTTP接口出错时不做处理 */
    private static void handleNetError(HttpError error) {
    }

    public String getChanel(Context context) {
        // The channel is a fixed string here; callers pass it through Common.encode before sending
        // it.
        return "000000";
    }

}
