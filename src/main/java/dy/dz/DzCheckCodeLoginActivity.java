/*
 * Signs a user in by phone and password, or through QQ or WeChat via ShareSDK, and then sends them
 * to a company-side or personal-side home or setup screen. Each login path posts a parameter map
 * through CommonController and gets the parsed CheckCodeResp back on a Handler. That Handler
 * writes the session data to SharedPreferenceUtil and then starts the next activity. The
 * third-party paths first store the platform profile in instance fields, so that a server answer
 * of 2 can pass the profile on to BindMobileActivity. An about-us list requested in onCreate is
 * kept in a static field and feeds the user-agreement and privacy links, which fall back to fixed
 * pages until it arrives.
 */
package dy.dz;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.baidu.mapapi.SDKInitializer;
import com.hyphenate.chat.EMClient;
import com.zenroro.xiaomei.xm.R;

import dy.activity.ChangeActerActivity;
import dy.activity.DemoHelper;
import dy.activity.MyApplication;
import dy.bean.AboutUsResp;
import dy.bean.AdimageListItem;
import dy.bean.CheckCodeResp;
import dy.bean.GetDidResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.job.InputPersonalInitActivity;
import dy.job.JobDetailBigPhotoActivity;
import dy.job.MainActivity;
import dy.job.RegisterActivity;
import dy.job.UrlFragmentActivity;
import dy.util.Common;
import dy.util.LoadingViewManager;
import dy.util.MentionUtil;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;
import dy.view.dialog.ReportPhoneDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.TimeZone;

/**
 * The init and loadViewLayout hooks are overrides, and openActivity and mCache are inherited, so
 * BaseActivity defines how and when these run.
 */
public class DzCheckCodeLoginActivity extends BaseActivity {

    private TextView titleView;
    private TextView registerView;
    private EditText accountEdit;
    private EditText passwordEdit;
    private TextView loginView;
    /**
     * Static, so the last about-us response outlives this instance and is shared with any later
     * instance of the screen. aboutUsHandler overwrites it with whatever arrives.
     */
    private static AboutUsResp aboutUsResp;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No parameters are needed. The reply reaches aboutUsHandler, and until then the agreement
        // and privacy clicks use their built-in fallback pages.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        CommonController.getInstance().post("http://api.recruit.example/FastRecruit/getAboutUsList", params, this,
                aboutUsHandler, AboutUsResp.class);
        // Registers the screen with ScreenManager's activity stack, which the success handlers
        // later prune with popAllActivityExceptOne(this class).
        ScreenManager.getScreenManager().pushActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the screen returns to the foreground, for example after registration or
        // password reset, so the user must retype the password before logging in again.
        passwordEdit.setText("");

    }




    private  Handler aboutUsHandler=new Handler(){
        public void handleMessage(Message msg) {
            // The cast is unchecked. A null msg.obj sets the shared field back to null, which
            // sends both policy links to their fallback pages again.
            aboutUsResp  = (AboutUsResp) msg.obj;
        };
    };

    /**
     * Written by the two field click listeners below.
     */
    private int focus = 0;//1手机，2密码

    @Override
    public void init() {
        titleView = (TextView) findViewById(R.id.tvTop);
        titleView.getPaint().setFakeBoldText(true);
        registerView = (TextView) findViewById(R.id.tvRegister);
        accountEdit = (EditText) findViewById(R.id.etAcount);
        passwordEdit = (EditText) findViewById(R.id.etPassword);
        loginView = (TextView) findViewById(R.id.tvLogin);
        initOptional();
        // Guest access opens MainActivity directly, with no request and no stored login state.
        findViewById(R.id.tv_guest).setOnClickListener(this::onGuestClick);
        accountEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focus = 1;
            }
        });
        passwordEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focus = 2;
            }
        });
        findViewById(R.id.tvFindBackPassword).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DzCheckCodeLoginActivity.this, SetUPUserPasswordActivity.class);
                // Passes this class's simple name as the "from" extra, so the password screen
                // receives the name of the screen that launched it.
                intent.putExtra("from", "DzCheckCodeLoginActivity");
                startActivity(intent);
            }
        });
        findViewById(R.id.rlQQ).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform qq = ShareSDK.getPlatform(DzCheckCodeLoginActivity.this, QQ.NAME);
                // onError and onComplete handle ACTION_USER_INFOR the same way: read the profile
                // cached in the platform's PlatformDb and post a third-party login. Other actions,
                // and any cancel, are ignored.
                qq.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onError(Platform platform, int action, Throwable t) {
                        if (action == Platform.ACTION_USER_INFOR) {
                            PlatformDb platDB = platform.getDb();
                            String token = platDB.getToken();
                            String gender = platDB.getUserGender();
                            String logo = platDB.getUserIcon();
                            String appkey = platDB.getUserId();
                            String name = platDB.getUserName();
                            // Only whether a token exists is logged, never the token text itself.
                            Log.i("aab", "platDB.getToken() present=" + !TextUtils.isEmpty(token));
                            Log.i("aab", "platDB.getUserGender()=" + gender);
                            Log.i("aab", "platDB.getUserIcon()=" + logo);
                            Log.i("aab", "platDB.getUserId()=" + appkey);
                            Log.i("aab", "platDB.getUserName()=" + name);
                            // Kept on the activity because thirdPartyLoginHandler reads these
                            // fields when the server answers 2 and the account must first be bound
                            // to a mobile number.
                            DzCheckCodeLoginActivity.this.token = token;
                            // mapGender turns "m" into 男 and any other non-empty value into 女.
                            // largerAvatarUrl rewrites a trailing 40 in the icon URL to 100.
                            DzCheckCodeLoginActivity.this.userGender = mapGender(gender);
                            DzCheckCodeLoginActivity.this.userIcon = largerAvatarUrl(logo);
                            DzCheckCodeLoginActivity.this.appKey = appkey;
                            DzCheckCodeLoginActivity.this.userName = name;
                            DzCheckCodeLoginActivity.this.loginType = "1";// qq
                            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                            // The QQ user id goes out as appkey with type 1. The reply is parsed
                            // as CheckCodeResp and handled in thirdPartyLoginHandler.
                            params.put("appkey", appkey);
                            params.put("type", "1");
                            CommonController.getInstance().post("http://api.recruit.example/company/thirdpartylogin",
                                    params, DzCheckCodeLoginActivity.this, thirdPartyLoginHandler,
                                    CheckCodeResp.class);


                        }
                    }

                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                        // Same steps as onError: cache the profile, then post the third-party
                        // login with type 1.
                        if (action == Platform.ACTION_USER_INFOR) {
                            PlatformDb platDB = platform.getDb();
                            String token = platDB.getToken();
                            String gender = platDB.getUserGender();
                            String logo = platDB.getUserIcon();
                            String appkey = platDB.getUserId();
                            String name = platDB.getUserName();
                            Log.i("aab", "platDB.getToken() present=" + !TextUtils.isEmpty(token));
                            Log.i("aab", "platDB.getUserGender()=" + gender);
                            Log.i("aab", "platDB.getUserIcon()=" + logo);
                            Log.i("aab", "platDB.getUserId()=" + appkey);
                            Log.i("aab", "platDB.getUserName()=" + name);
                            DzCheckCodeLoginActivity.this.token = token;
                            DzCheckCodeLoginActivity.this.userGender = mapGender(gender);
                            DzCheckCodeLoginActivity.this.userIcon = largerAvatarUrl(logo);
                            DzCheckCodeLoginActivity.this.appKey = appkey;
                            DzCheckCodeLoginActivity.this.userName = name;
                            DzCheckCodeLoginActivity.this.loginType = "1";// qq
                            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                            params.put("appkey", appkey);
                            params.put("type", "1");
                            CommonController.getInstance().post("http://api.recruit.example/company/thirdpartylogin",
                                    params, DzCheckCodeLoginActivity.this, thirdPartyLoginHandler,
                                    CheckCodeResp.class);

                        }

                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                    }
                });
                // Asks ShareSDK for the current user's profile. The listener above receives the
                // result as ACTION_USER_INFOR.
                qq.showUser(null);
            }
        });
        findViewById(R.id.rlWeChat).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform weChat = ShareSDK.getPlatform(DzCheckCodeLoginActivity.this, Wechat.NAME);
                // Logs whether a WeChat authorization already exists, before authorize is called.
                Log.i("aab", "wechat====" + weChat.isAuthValid());
                weChat.setPlatformActionListener(new PlatformActionListener() {

                    @Override
                    public void onError(Platform platform, int action, Throwable t) {
                        if (action == Platform.ACTION_USER_INFOR) {
                            PlatformDb platDB = platform.getDb();
                            String token = platDB.getToken();
                            String gender = platDB.getUserGender();
                            String logo = platDB.getUserIcon();
                            String appkey = platDB.getUserId();
                            String name = platDB.getUserName();
                            Log.i("aab", "platDB.getToken() present=" + !TextUtils.isEmpty(token));
                            Log.i("aab", "platDB.getUserGender()=" + gender);
                            Log.i("aab", "platDB.getUserIcon()=" + logo);
                            Log.i("aab", "platDB.getUserId()=" + appkey);
                            Log.i("aab", "platDB.getUserName()=" + name);
                            DzCheckCodeLoginActivity.this.token = token;
                            // Unlike the QQ path, gender and avatar are stored exactly as WeChat
                            // reports them, without mapGender or largerAvatarUrl.
                            DzCheckCodeLoginActivity.this.userGender = gender;
                            DzCheckCodeLoginActivity.this.userIcon = logo;
                            DzCheckCodeLoginActivity.this.appKey = appkey;
                            DzCheckCodeLoginActivity.this.userName = name;
                            // Type "2" marks WeChat both in the request below and in the "type"
                            // extra later sent to BindMobileActivity.
                            DzCheckCodeLoginActivity.this.loginType = "2";// 微信
                            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                            params.put("appkey", appkey);
                            params.put("type", "2");
                            CommonController.getInstance().post("http://api.recruit.example/company/thirdpartylogin",
                                    params, DzCheckCodeLoginActivity.this, thirdPartyLoginHandler,
                                    CheckCodeResp.class);

                        }
                    }

                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                        // Same steps as onError: cache the unmapped profile, then post the
                        // third-party login with type 2.
                        if (action == Platform.ACTION_USER_INFOR) {
                            PlatformDb platDB = platform.getDb();
                            String token = platDB.getToken();
                            String gender = platDB.getUserGender();
                            String logo = platDB.getUserIcon();
                            String appkey = platDB.getUserId();
                            String name = platDB.getUserName();
                            Log.i("aab", "platDB.getToken() present=" + !TextUtils.isEmpty(token));
                            Log.i("aab", "platDB.getUserGender()=" + gender);
                            Log.i("aab", "platDB.getUserIcon()=" + logo);
                            Log.i("aab", "platDB.getUserId()=" + appkey);
                            Log.i("aab", "platDB.getUserName()=" + name);
                            DzCheckCodeLoginActivity.this.token = token;
                            DzCheckCodeLoginActivity.this.userGender = gender;
                            DzCheckCodeLoginActivity.this.userIcon = logo;
                            DzCheckCodeLoginActivity.this.appKey = appkey;
                            DzCheckCodeLoginActivity.this.userName = name;
                            DzCheckCodeLoginActivity.this.loginType = "2";// 微信
                            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                            params.put("appkey", appkey);
                            params.put("type", "2");
                            CommonController.getInstance().post("http://api.recruit.example/company/thirdpartylogin",
                                    params, DzCheckCodeLoginActivity.this, thirdPartyLoginHandler,
                                    CheckCodeResp.class);

                        }
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {

                    }
                });
                // authorize starts the WeChat authorization. showUser then asks for the profile,
                // which arrives in the listener's ACTION_USER_INFOR callbacks.
                weChat.authorize();
                weChat.showUser(null);
            }
        });
        loginView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any exception thrown while building or sending the request is printed and
                // swallowed, so the screen just stays as it is.
                try {
                    hideKeyboard();
                    // Resets the stored "pushupdateday" value to an empty string on each login
                    // attempt, before any validation.
                    SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "pushupdateday", "");
                    // Every space is removed, not just the outer ones. For example, "138 0000
                    // 0000" is sent as "13800000000". An empty result stops with a toast before
                    // anything else is saved.
                    mobile = accountEdit.getText().toString().trim().replaceAll(" ", "");
                    if (TextUtils.isEmpty(mobile)) {
                        MentionUtil.showToast(DzCheckCodeLoginActivity.this, "输入手机号码");
                        return;
                    }
                    // The password gets the same treatment, so "ab cd" is sent as "abcd".
                    password = passwordEdit.getText().toString().trim().replaceAll(" ", "");
                    if (TextUtils.isEmpty(password)) {
                        MentionUtil.showToast(DzCheckCodeLoginActivity.this, "输入密码");
                        return;
                    }

                    // The agreement checkbox must be ticked. Otherwise the attempt stops before
                    // the consent flag is set or anything is sent.
                    if (!((CheckBox) findViewById(R.id.cb)).isChecked()) {
                        MentionUtil.showToast(DzCheckCodeLoginActivity.this, "请阅读并同意用户协议和隐私政策");
                        return;
                    }

                    // Runs only while the consent flag is still false, so the map SDK and chat
                    // setup start on the first validated attempt and are not repeated later.
                    if (!SharedPreferenceUtil.getInfoBoolean(DzCheckCodeLoginActivity.this, "agree_pri", false)) {
                        SDKInitializer.initialize(MyApplication.getInstance().getApplicationContext());
                        // Chat helper setup runs off the UI thread. When it reports an existing
                        // chat login, all groups and conversations are loaded into the chat
                        // client.
                        new Thread(new Runnable() {
                            public void run() {
                                DemoHelper.getInstance()
                                        .init(MyApplication.getInstance().getApplicationContext());
                                if (DemoHelper.getInstance().isLoggedIn())
                                {
                                    // get all groups
                                    EMClient.getInstance().groupManager().loadAllGroups();
                                    // get all conversations
                                    EMClient.getInstance().chatManager().loadAllConversations();
                                }

                            }
                        }).start();
                    }
                    // Set after every validated attempt, even if the request later fails, which
                    // keeps the setup block above from running again.
                    SharedPreferenceUtil.putInfoBoolean(DzCheckCodeLoginActivity.this, "agree_pri", true);

                    // Stores the space-free number. The result handlers later overwrite it with
                    // the field text, which is trimmed but may still contain spaces.
                    SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "phone", mobile);

                    // Both dsn and openudid carry Build.ID, the build label of the system image,
                    // so the two values are identical on a given device.
                    String dsn = Build.ID;
                    String model = Build.MODEL;
                    String openudid = Build.ID;
                    String os = Build.VERSION.RELEASE;
                    TimeZone tz = TimeZone.getDefault();
                    String zoneID = tz.getID();

                    LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                    params.put("mobile", mobile);
                    params.put("password", password);
                    params.put("dsn", dsn);
                    params.put("openudid", openudid);
                    params.put("clientType", "android");
                    // getChanel ignores its argument and returns a fixed string, which is passed
                    // through Common.encode before it goes into the map.
                    String chanel = getChanel(DzCheckCodeLoginActivity.this);
                    chanel = Common.encode(chanel);
                    params.put("chanel", chanel);
                    params.put("os", os);
                    params.put("zone", zoneID);
                    params.put("device", model);
                    params.put("app_type", "4");
                    params.put("version", Common.getVersionName(DzCheckCodeLoginActivity.this));
                    // The reply, parsed as CheckCodeResp, is routed by loginHandler.
                    CommonController.getInstance().post("https://api.recruit.example/FastRecruit/loginv3", params,
                            DzCheckCodeLoginActivity.this, loginHandler, CheckCodeResp.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        registerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DzCheckCodeLoginActivity.this, DzRegisterActivityNew.class);
                // Unlike the login click, this only trims the outer whitespace, so spaces inside
                // the field are passed on to the registration screen.
                intent.putExtra("phone", accountEdit.getText().toString().trim());
                startActivity(intent);

            }
        });
        Utility.bankCardNumAddSpace(accountEdit, this, 11, 3, 8, 14);
        // The footer links are wired to the private click methods below through method references.
        findViewById(R.id.tv_user_pri).setOnClickListener(this::onUserAgreementClick);
        findViewById(R.id.tv_cov_pri).setOnClickListener(this::onPrivacyClick);
        findViewById(R.id.tv_info_pri).setOnClickListener(this::onReportClick);
        findViewById(R.id.tv_phone).setOnClickListener(this::onPhoneClick);
        findViewById(R.id.tv_rlzy).setOnClickListener(this::onHrServiceLicenseClick);
        findViewById(R.id.tv_yyzz).setOnClickListener(this::onBusinessLicenseClick);
    }

    private void onGuestClick(View v) {
        Intent intent = new Intent(DzCheckCodeLoginActivity.this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Uses entry index 1 of the about-us list as the user agreement. With no response yet, a fixed
     * help page opens instead.
     */
    private void onUserAgreementClick(View v) {
        if (aboutUsResp == null) {
            Intent intent = new Intent(DzCheckCodeLoginActivity.this, UrlFragmentActivity.class);
            intent.putExtra("title", "使用帮助");
            intent.putExtra("url_string", "http://www.recruit.example/Index/userAgreementV2");
            startActivity(intent);
        } else {
            // A list with fewer than two entries makes the click do nothing, because there is no
            // fallback page in this branch.
            if (aboutUsResp.list.size() >= 2) {
                Intent intent = new Intent(DzCheckCodeLoginActivity.this, UrlFragmentActivity.class);
                intent.putExtra("title", aboutUsResp.list.get(1).title);
                intent.putExtra("url_string", aboutUsResp.list.get(1).url);
                startActivity(intent);
            }

        }
    }

    /**
     * Uses entry index 2 of the about-us list as the privacy page. With no response yet, a fixed
     * page opens instead.
     */
    private void onPrivacyClick(View v) {
        if (aboutUsResp == null) {
            Intent intent = new Intent(DzCheckCodeLoginActivity.this, UrlFragmentActivity.class);
            intent.putExtra("title", "关于我们");
            intent.putExtra("url_string", "http://api.recruit.example/User/privacyPolicy");
            startActivity(intent);
        } else {
            // The list needs at least three entries. A shorter list makes the click do nothing.
            if (aboutUsResp.list.size() >= 3) {
                Intent intent = new Intent(DzCheckCodeLoginActivity.this, UrlFragmentActivity.class);
                intent.putExtra("title", aboutUsResp.list.get(2).title);
                intent.putExtra("url_string", aboutUsResp.list.get(2).url);
                startActivity(intent);
            }

        }
    }

    /**
     * Always opens the same fixed report page, whether or not aboutUsResp has arrived.
     */
    private void onReportClick(View v) {
        Intent intent = new Intent(this, UrlFragmentActivity.class);
        intent.putExtra("title", "信息公开及投诉举报");
        intent.putExtra("url_string", "http://www.recruitinfo.example/jp/userReport.html");
        startActivity(intent);
    }

    private void onPhoneClick(View v) {
        new ReportPhoneDialog(this).show();
    }

    /**
     * Reads the image URL stored under "xm_rlzy" and wraps it in a one-item list, because
     * JobDetailBigPhotoActivity takes a photo list plus a start position, here 0.
     */
    private void onHrServiceLicenseClick(View v) {
        ArrayList<AdimageListItem> adimageListItems = new ArrayList<>();
        AdimageListItem adImage = new AdimageListItem();
        adImage.ad_image = SharedPreferenceUtil.getInfoString(this, "xm_rlzy");
        adimageListItems.add(adImage);

        Intent intent = new Intent(this, JobDetailBigPhotoActivity.class);
        intent.putExtra("topiclist_photos", adimageListItems);
        intent.putExtra("topiclist_photo_position", 0);
        intent.putExtra("top_title", "人力资源服务许可证");
        startActivity(intent);
        // The fade transition applies to the activity just started, so it must come after
        // startActivity.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out_for_circle);
    }

    /**
     * Same as the HR license viewer, except that the image comes from the "xm_yyzz" key and the
     * title differs.
     */
    private void onBusinessLicenseClick(View v) {
        ArrayList<AdimageListItem> adimageListItems = new ArrayList<>();
        AdimageListItem adImage = new AdimageListItem();
        adImage.ad_image = SharedPreferenceUtil.getInfoString(this, "xm_yyzz");
        adimageListItems.add(adImage);

        Intent intent = new Intent(this, JobDetailBigPhotoActivity.class);
        intent.putExtra("topiclist_photos", adimageListItems);
        intent.putExtra("topiclist_photo_position", 0);
        intent.putExtra("top_title", "营业执照");
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out_for_circle);
    }

    private void hideKeyboard() {
        InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();      // 得到当前页面的焦点,ps:有输入框的页面焦点一般会被输入框占据
        // getCurrentFocus returns null when no view has focus. In that case there is no window
        // token, and the keyboard is left alone.
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘
        }
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.check_code_login_activity_dz);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * super is not called, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    // 头像地址以 40 结尾时换成 100
    private String largerAvatarUrl(String url) {
        // Only a trailing "40" changes. Because the URL ends with it, lastIndexOf finds that last
        // occurrence, so "a40/40" becomes "a40/100" while "a40/41" stays unchanged.
        if (url.endsWith("40")) {
            int lastIndex = url.lastIndexOf("40");
            return url.substring(0, lastIndex) + "100";
        } else {
            return url;
        }
    }

    // 性别映射
    private String mapGender(String gender) {
        // Any non-empty value other than "m", such as "f" or "x", becomes 女. Null or "" is
        // returned unchanged.
        if (!TextUtils.isEmpty(gender)) {
            if (TextUtils.equals("m", gender)) {
                return "男";
            } else {
                return "女";
            }
        }
        return gender;
    }



    private void initOptional() {
    }



    /**
     * Returns the same fixed string for every context.
     */
    public String getChanel(Context context) {
        return "000000";
    }

    /**
     * Third-party profile from the last QQ or WeChat callback. These fields stay null until one of
     * those callbacks runs, and thirdPartyLoginHandler skips any that are empty.
     */
    private String userName, userIcon, loginType, userGender, appKey, token;
    private GetDidResp didResp;
    /**
     * Handles the third-party login reply. Code 1 logs the user in to the company side, 2 asks the
     * user to bind a mobile number, and 3 or 5 shows the error and opens registration. Any other
     * code does nothing.
     */
    private Handler thirdPartyLoginHandler = new Handler() {
        public void handleMessage(Message msg) {
            CheckCodeResp checkCodeResp = (CheckCodeResp) msg.obj;
            // A null reply means the request produced no parsed response, so a retry toast is
            // shown and no state changes.
            if (checkCodeResp == null) {
                MentionUtil.showToast(DzCheckCodeLoginActivity.this, "网络异常，请稍后重试");
                return;
            }
            if (checkCodeResp.success == 1) {
                LoadingViewManager.getProgressDialog(DzCheckCodeLoginActivity.this);
                ScreenManager.getScreenManager().popAllActivityExceptOne(DzCheckCodeLoginActivity.class);
                ScreenManager.getScreenManager().popAllActivityExceptOne(DzCheckCodeLoginActivity.class);
                SharedPreferenceUtil.putInfoBoolean(DzCheckCodeLoginActivity.this, "is_login", true);
                // Phone and password come from whatever is typed in the fields, which may be empty
                // on a third-party login.
                SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "phone",
                        accountEdit.getText().toString().trim());
                SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "user_password",
                        passwordEdit.getText().toString().trim());
                // 单位信息
                SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "dz_uid", checkCodeResp.dz.uid);
                // "user_name" is written here with the company title and again below with the
                // personal true name. The later write wins, and "rcloud_token" works the same way,
                // so it ends up holding the personal token.
                SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "user_name", checkCodeResp.dz.title);
                SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "rcloud_token", checkCodeResp.dz.token);
                SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "companyid", checkCodeResp.dz.companyId);
                SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "checkcode", "9");
                // 个人信息
                SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "uid", checkCodeResp.dy.uid);
                SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "userId", checkCodeResp.dy.userId);
                SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "user_name",
                        checkCodeResp.dy.userInfo.true_name);
                SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "user_gender",
                        checkCodeResp.dy.userInfo.gender);
                SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "user_logo",
                        checkCodeResp.dy.userInfo.logo);
                SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "user_birthday",
                        checkCodeResp.dy.userInfo.birthday);
                SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "user_age",
                        checkCodeResp.dy.userInfo.age);
                SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "phone",
                        accountEdit.getText().toString().trim());
                SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "rcloud_token", checkCodeResp.dy.token);
                // Common.loginHX is called before DzMainActivity starts. After that, the screen
                // pushes itself onto ScreenManager again.
                Common.loginHX(DzCheckCodeLoginActivity.this);
                Intent intent = new Intent(DzCheckCodeLoginActivity.this,
                        DzMainActivity.class);
                startActivity(intent);
                ScreenManager.getScreenManager().pushActivity(DzCheckCodeLoginActivity.this);

            } else if (checkCodeResp.success == 2) {
                Intent intent = new Intent(DzCheckCodeLoginActivity.this, BindMobileActivity.class);
                // Each extra is added only when non-empty, so BindMobileActivity sees a missing
                // key rather than an empty string. The type extra tells it whether the profile
                // came from QQ or WeChat.
                if (!TextUtils.isEmpty(token)) {
                    intent.putExtra("token", token);
                }

                if (!TextUtils.isEmpty(appKey)) {
                    intent.putExtra("appkey", appKey);
                }

                if (!TextUtils.isEmpty(userName)) {
                    intent.putExtra("user_name", userName);
                }

                if (!TextUtils.isEmpty(userIcon)) {
                    intent.putExtra("icon", userIcon);
                }

                if (!TextUtils.isEmpty(loginType)) {
                    intent.putExtra("type", loginType);
                }

                if (!TextUtils.isEmpty(userGender)) {
                    intent.putExtra("user_gender", userGender);
                }

                startActivity(intent);

            } else if (checkCodeResp.success == 3 || checkCodeResp.success == 5) {// 登录不成功，跳注册获取用户的身份信息
                // The server's error text is shown only when present. Registration opens either
                // way.
                if (!TextUtils.isEmpty(checkCodeResp.error)) {
                    MentionUtil.showToast(DzCheckCodeLoginActivity.this, checkCodeResp.error);
                }

                openActivity(RegisterActivity.class);

            }
        };
    };

    private String mobile;
    private String password;
    /**
     * Handles the phone-and-password reply. Codes 1 and 5 store the company and personal session
     * data and route by the saved identity, code 3 saves the phone and shows the error, and any
     * other code shows the error only.
     */
    private  Handler loginHandler=new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CheckCodeResp checkCodeResp = (CheckCodeResp) msg.obj;
            if (checkCodeResp == null) {
                MentionUtil.showToast(DzCheckCodeLoginActivity.this, "网络异常，请稍后重试");
                return;
            }
            if (checkCodeResp.success == 1) {
                // Only code 1 clears both contact-loaded flags. Code 5 leaves them as they were.
                SharedPreferenceUtil.putInfoBoolean(DzCheckCodeLoginActivity.this, "is_load_contact_dz", false);
                SharedPreferenceUtil.putInfoBoolean(DzCheckCodeLoginActivity.this, "is_load_contact", false);
                SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "phone",
                        accountEdit.getText().toString().trim());
                SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "user_password",
                        passwordEdit.getText().toString().trim());
                //单位信息
                SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "dz_uid", checkCodeResp.dz.uid);
                // Here "user_name" gets the company title. The personal true name is not stored on
                // this path.
                SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "user_name", checkCodeResp.dz.title);
                SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "companyid", checkCodeResp.dz.companyId);
                SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "checkcode", "9");
                // 个人信息
                SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "uid", checkCodeResp.dy.uid);
                SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "userId", checkCodeResp.dy.userId);
                SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "phone",
                        accountEdit.getText().toString().trim());
                // "hasMerchant" and "hasResume" are true only when the matching is_complete is
                // exactly "1"; null or any other value gives false.
                if (TextUtils.equals(checkCodeResp.dz.is_complete, "1")) {
                    SharedPreferenceUtil.putInfoBoolean(DzCheckCodeLoginActivity.this, "hasMerchant", true);
                } else {
                    SharedPreferenceUtil.putInfoBoolean(DzCheckCodeLoginActivity.this, "hasMerchant", false);
                }
                if (TextUtils.equals(checkCodeResp.dy.is_complete, "1")) {
                    SharedPreferenceUtil.putInfoBoolean(DzCheckCodeLoginActivity.this, "hasResume", true);
                } else {
                    SharedPreferenceUtil.putInfoBoolean(DzCheckCodeLoginActivity.this, "hasResume", false);
                }
                SharedPreferenceUtil.putInfoBoolean(DzCheckCodeLoginActivity.this, "is_login", true);
                // "has_identity" defaults to false, which sends first-time users to the role
                // chooser. "is_dz" defaults to true, so the company side is chosen when no role
                // was saved.
                if (SharedPreferenceUtil.getInfoBoolean(DzCheckCodeLoginActivity.this, "has_identity", false)) {// 已经选择身份，判断当前身份是否有个人单位信息
                    if (SharedPreferenceUtil.getInfoBoolean(DzCheckCodeLoginActivity.this, "is_dz", true)) { // 首先走单位的登录
                        // A complete company profile logs in to chat and opens DzMainActivity. An
                        // incomplete one opens FinishInfoActivity with from=login.
                        if (TextUtils.equals(checkCodeResp.dz.is_complete, "1")) {
                            Common.loginHX(DzCheckCodeLoginActivity.this);
                            Intent intent = new Intent(DzCheckCodeLoginActivity.this,
                                    DzMainActivity.class);
                            startActivity(intent);
                            ScreenManager.getScreenManager().pushActivity(DzCheckCodeLoginActivity.this);
                        } else {
                            Intent intent = new Intent(DzCheckCodeLoginActivity.this,
                                    FinishInfoActivity.class);
                            intent.putExtra("from", "login");
                            startActivity(intent);
                        }
                    } else {//接着走个人的登录
                        // A complete personal profile logs in to chat and opens MainActivity. An
                        // incomplete one opens InputPersonalInitActivity with from=login.
                        if (TextUtils.equals(checkCodeResp.dy.is_complete, "1")) {
                            Common.loginHX(DzCheckCodeLoginActivity.this);
                            Intent intent = new Intent(DzCheckCodeLoginActivity.this,
                                    MainActivity.class);
                            startActivity(intent);
                            ScreenManager.getScreenManager().pushActivity(DzCheckCodeLoginActivity.this);
                        } else {
                            Intent intent = new Intent(DzCheckCodeLoginActivity.this,
                                    InputPersonalInitActivity.class);
                            intent.putExtra("from", "login");
                            startActivity(intent);
                        }
                    }

                } else {
                    // With no saved identity, the user picks a role in ChangeActerActivity before
                    // any home screen opens.
                    openActivity(ChangeActerActivity.class);
                }

            }else if(checkCodeResp.success == 3){
                // Code 3 saves only the typed phone number and shows the server error. It sets no
                // login flag and opens no screen.
                SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "phone",
                        accountEdit.getText().toString().trim());
                if(!TextUtils.isEmpty(checkCodeResp.error)){
                    MentionUtil.showToast(DzCheckCodeLoginActivity.this, checkCodeResp.error);
                }
            } else if (checkCodeResp.success == 5 ) {
                // Code 5 stores the same data and follows the same routing as code 1, except that
                // the contact-loaded flags are not reset.
                SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "phone",
                        accountEdit.getText().toString().trim());
                SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "user_password",
                        passwordEdit.getText().toString().trim());
                //单位信息
                SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "dz_uid", checkCodeResp.dz.uid);
                SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "user_name", checkCodeResp.dz.title);
                SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "companyid", checkCodeResp.dz.companyId);
                SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "checkcode", "9");
                // 个人信息
                SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "uid", checkCodeResp.dy.uid);
                SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "userId", checkCodeResp.dy.userId);
                if (TextUtils.equals(checkCodeResp.dz.is_complete, "1")) {
                    SharedPreferenceUtil.putInfoBoolean(DzCheckCodeLoginActivity.this, "hasMerchant", true);
                } else {
                    SharedPreferenceUtil.putInfoBoolean(DzCheckCodeLoginActivity.this, "hasMerchant", false);
                }
                if (TextUtils.equals(checkCodeResp.dy.is_complete, "1")) {
                    SharedPreferenceUtil.putInfoBoolean(DzCheckCodeLoginActivity.this, "hasResume", true);
                } else {
                    SharedPreferenceUtil.putInfoBoolean(DzCheckCodeLoginActivity.this, "hasResume", false);
                }
                SharedPreferenceUtil.putInfoBoolean(DzCheckCodeLoginActivity.this, "is_login", true);
                if (SharedPreferenceUtil.getInfoBoolean(DzCheckCodeLoginActivity.this, "has_identity", false)) {// 已经选择身份，判断当前身份是否有个人单位信息
                    if (SharedPreferenceUtil.getInfoBoolean(DzCheckCodeLoginActivity.this, "is_dz", true)) { // 首先走单位的登录
                        if (TextUtils.equals(checkCodeResp.dz.is_complete, "1")) {
                            Common.loginHX(DzCheckCodeLoginActivity.this);
                            Intent intent = new Intent(DzCheckCodeLoginActivity.this,
                                    DzMainActivity.class);
                            startActivity(intent);
                            ScreenManager.getScreenManager().pushActivity(DzCheckCodeLoginActivity.this);
                        } else {
                            Intent intent = new Intent(DzCheckCodeLoginActivity.this,
                                    FinishInfoActivity.class);
                            intent.putExtra("from", "login");
                            startActivity(intent);
                        }
                    } else {//接着走个人的登录
                        if (TextUtils.equals(checkCodeResp.dy.is_complete, "1")) {
                            Common.loginHX(DzCheckCodeLoginActivity.this);
                            Intent intent = new Intent(DzCheckCodeLoginActivity.this,
                                    MainActivity.class);
                            startActivity(intent);
                            ScreenManager.getScreenManager().pushActivity(DzCheckCodeLoginActivity.this);
                        } else {
                            Intent intent = new Intent(DzCheckCodeLoginActivity.this,
                                    InputPersonalInitActivity.class);
                            intent.putExtra("from", "login");
                            startActivity(intent);
                        }
                    }

                } else {
                    openActivity(ChangeActerActivity.class);
                }
            }else{
                // Unknown codes only surface the server error, when there is one. The user stays
                // on this screen.
                if(!TextUtils.isEmpty(checkCodeResp.error)){
                    MentionUtil.showToast(DzCheckCodeLoginActivity.this, checkCodeResp.error);
                }
                return;
            }
        }
    };

    /**
     * Takes a GetDidResp reply. On success it caches the reply, saves did, and repeats the login
     * with the did against the User endpoint, sending the result to loginHandler.
     */
    private Handler didHandler = new Handler() {
        public void handleMessage(Message msg) {
            didResp = (GetDidResp) msg.obj;
            if (didResp != null) {
                // The reply is cached under "GetDidResp" with the lifetime argument 86400, and its
                // did is also written to preferences.
                mCache.put("GetDidResp", didResp, 86400);
                SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "did", didResp.did);
                LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                // Uses the mobile and password fields, which the login click sets. Before any
                // click they are still null.
                params.put("mobile", mobile);
                params.put("password", password);
                params.put("did", didResp.did);
                CommonController.getInstance().post("https://api.recruit.example/User/loginV3", params,
                        DzCheckCodeLoginActivity.this, loginHandler, CheckCodeResp.class);
            } else {
                MentionUtil.showToast(DzCheckCodeLoginActivity.this, "获取失败");
                // On a null reply the cached "GetDidResp" entry is removed and a failure toast is
                // shown, so later readers do not see an old value.
                mCache.remove("GetDidResp");
            }
        }
    };
}
