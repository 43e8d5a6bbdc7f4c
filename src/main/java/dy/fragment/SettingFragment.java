/*
 * A settings screen fragment that shows the image cache size, loads share content from the server,
 * checks for app updates and attaches a click listener to each settings row. Static accessors let
 * separate handler and listener classes, each built with this fragment, read and write its private
 * state. For updates, checkUpdate reads the installed version name, replays any cached response
 * through handleUpdateResponse, then posts a request whose reply goes to updateHandler.
 * handleUpdateResponse compares versions against currentVersion, so checkUpdate must run first. It
 * then either deletes downloaded APKs, shows an install dialog for a complete download, or starts
 * UpdateService over WiFi.
 */
package dy.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zenroro.xiaomei.xm.R;

import dy.bean.BaseBean;
import dy.bean.ShareList;
import dy.bean.ShareResourseResp;
import dy.bean.UpdateResp;
import dy.controller.CommonController;
import dy.util.ACache;
import dy.util.Common;
import dy.util.CurrentBottomState_DY;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.view.SplashMyDialog;
import dy.view.SplashMyDialogNew;
import dy.x.service.UpdateService;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Implements PlatformActionListener so the share SDK reports the outcome of a share back to this
 * fragment.
 */
public class SettingFragment extends SuperFragment implements PlatformActionListener {

    private String updateUrl;
    private TextView versionText;
    private String currentVersion;
    public SplashMyDialog myDialog;

    private UpdateResp updateResp;
    private String updateMessage;
    private String apkPath;
    private ConnectivityManager connectivityManager;
    private PackageManager packageManager;
    private SplashMyDialogNew updateDialogNew;
    private Dialog shareDialog;
    private TextView cacheText;
    private ShareResourseResp shareResourse;
    private TextView titleText;
    private ImageView settingsIcon;
    /**
     * Each handler holds this fragment and receives the reply to one network post: default
     * replies, share resources, or the update check.
     */
    public Handler defaultHandler = new DefaultHandler(this);
    private Handler shareResourseHandler = new ShareResourseHandler(this);
    private Handler updateHandler = new UpdateCheckHandler(this);

    // Accessors used by the listeners and handlers of this fragment
    public static TextView getCacheText(SettingFragment fragment) {
        return fragment.cacheText;
    }

    /**
     * Returns the value it stored, so a caller can assign and use it in one expression.
     */
    public static ShareResourseResp setShareResourse(SettingFragment fragment, ShareResourseResp shareResourse) {
        fragment.shareResourse = shareResourse;
        return shareResourse;
    }

    public static UpdateResp setUpdateResp(SettingFragment fragment, UpdateResp updateResp) {
        fragment.updateResp = updateResp;
        return updateResp;
    }

    public static void showShareDialog(SettingFragment fragment, ShareList list) {
        fragment.showShareDialog(list);
    }

    public static ShareResourseResp getShareResourse(SettingFragment fragment) {
        return fragment.shareResourse;
    }

    public static UpdateResp getUpdateResp(SettingFragment fragment) {
        return fragment.updateResp;
    }

    public static String getApkPath(SettingFragment fragment) {
        return fragment.apkPath;
    }

    public static SplashMyDialogNew getUpdateDialogNew(SettingFragment fragment) {
        return fragment.updateDialogNew;
    }

    public static void checkUpdate(SettingFragment fragment) {
        fragment.checkUpdate();
    }

    public static void handleUpdateResponse(SettingFragment fragment, UpdateResp resp) {
        fragment.handleUpdateResponse(resp);
    }

    public static Dialog getShareDialog(SettingFragment fragment) {
        return fragment.shareDialog;
    }

    /**
     * Any failure here, including a missing package, is only printed, so no update check is sent.
     */
    private void checkUpdate() {
        try {
            packageManager = activity.getPackageManager();
            // Stored in a field because handleUpdateResponse compares the server version against
            // it.
            currentVersion = packageManager.getPackageInfo(activity.getPackageName(), 0).versionName;
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("version", currentVersion);
            map.put("platform", "Android");
            map.put("app_id", "10001");
            // A response cached under the key "updateResp" is handled at once, before the network
            // reply arrives. When both exist, handleUpdateResponse runs twice: once from the cache
            // and once through updateHandler.
            UpdateResp updateResp = (UpdateResp) ACache.get(activity).getAsObject("updateResp");
            Log.i("aab", "do update");
            if (updateResp != null) {
                handleUpdateResponse(updateResp);
                Log.i("aab", "updateResp != null");
            }
            CommonController.getInstance().postNoProgressDialog("https://api.recruitapp.example/FastRecruit/checkUpdate", map, activity, updateHandler
                    , UpdateResp.class);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void showLatestVersionToast() {
        Toast.makeText(activity, "当前版本已是最新版。", Toast.LENGTH_SHORT).show();
    }

    private void handleUpdateResponse(UpdateResp resp) {
        // A reply with no list is treated as no update available, and only the toast is shown.
        if (resp.list == null)
            showLatestVersionToast();
        else {
            updateMessage = resp.list.whatsnew;
            // The server text is passed through Common.newLine before it is used as the dialog
            // message.
            updateMessage = Common.newLine(updateMessage);
            Log.i("aab", "updateMessage = " + updateMessage);
            updateUrl = resp.list.url;
            try {
                // When the versions match, the app is current, so every file in the download
                // folder is removed. Here apkPath is the folder itself, not an APK.
                if (currentVersion.equals(resp.list.version)) {
                    showLatestVersionToast();
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                    Log.i("aab", "path = " + path);
                    apkPath = path + "/recruitapp/recruitapp_dy_apk/";
                    File file = new File(apkPath);
                    Log.i("aab", "file.exists() = " + file.exists());
                    Log.i("aab", "file.length() = " + file.length());
                    if (file.exists()) {
                        File[] files = file.listFiles();
                        for (File deleteFile : files) {
                            boolean isDelete = deleteFile.delete();
                            Log.i("aab", "isDelete = " + isDelete);
                        }
                    }
                } else {
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                    Log.i("aab", "path = " + path);
                    // The file name is the server version followed by "dy.apk", so version "2.1"
                    // gives .../recruitapp_dy_apk/2.1dy.apk.
                    apkPath = path + "/recruitapp/recruitapp_dy_apk/" + resp.list.version + "dy.apk";
                    File file = new File(apkPath);
                    boolean exists = file.exists();
                    long apkSize = resp.list.size;
                    Log.i("aab", "file.length() = " + file.length());
                    // A download counts as complete only when its length equals the size the
                    // server reports. For example, size 5242880 with a file of 5242880 bytes shows
                    // a dialog, while a 4000000-byte file falls to the next branch.
                    if (exists && apkSize == file.length())
                        if (resp.list.is_suport.equals("0")) {
                            try {
                                updateDialogNew = new SplashMyDialogNew(activity, "更新通知"
                                        , updateMessage, new UpdateConfirmListener(this));
                                updateDialogNew.setCancelable(false);
                                updateDialogNew.setOnKeyListener(new UpdateKeyListener(this));
                                updateDialogNew.show();
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        } else {
                            try {
                                myDialog = new SplashMyDialog(activity, "更新通知",
                                        updateMessage, new UpdateOkListener(this),
                                        new UpdateCancelListener(this));
                                myDialog.setCancelable(false);
                                myDialog.setOnKeyListener(new UpdateDialogKeyListener(this));
                                myDialog.show();
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                    else if (exists && apkSize != file.length()) {
                        file.delete();
                        // Downloads start only on WiFi; otherwise the user just gets a toast and
                        // nothing is fetched.
                        if (!isWIFI()) {
                            MentionUtil.showToast(activity, "WiFi未连接，请WiFi连接后再下载");
                        } else {
                            // UpdateService receives the download URL and the version, which
                            // matches the version used in the file name.
                            Intent intent = new Intent(activity, UpdateService.class);
                            intent.putExtra("update_url", updateUrl);
                            intent.putExtra("update_version", resp.list.version);
                            activity.startService(intent);
                        }
                    } else {
                        if (!isWIFI()) {
                            MentionUtil.showToast(activity, "WiFi未连接，请WiFi连接后再下载");
                        } else {
                            Intent intent = new Intent(activity, UpdateService.class);
                            intent.putExtra("update_url", updateUrl);
                            intent.putExtra("update_version", resp.list.version);
                            activity.startService(intent);
                        }
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Returns false when the device reports no WiFi network info, and true only when WiFi is
     * connected. As a side effect it also stores the ConnectivityManager in a field.
     */
    public boolean isWIFI() {
        connectivityManager = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean wifiConnected = false;
        if (wifi != null)
            wifiConnected = wifi.isConnected();
        return wifiConnected;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The fragment is marked visible, and a fixed entry is put into outState, so the bundle
        // always holds at least one entry before the superclass saves it.
        setUserVisibleHint(true);// 设置为可见状态
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the shared bottom-bar state to index 4 each time this fragment is created.
        CurrentBottomState_DY.changeBottomButtonsState_DY(activity, 4);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is stored in view before initViews runs, because every lookup there
        // goes through it.
        view = inflater.inflate(R.layout.fragment_setting, container, false);
        initViews();
        return view;
    }

    private void initViews() {
        cacheText = (TextView) view.findViewById(R.id.tvCacheSize);

        // A size text starting with ".00" counts as an empty cache. Otherwise the last four
        // characters are dropped and the rest is parsed as an integer. Text containing "B" or "K",
        // or a parsed value under 10, shows the under-10M label; anything else shows the full size
        // text.
        String pathSize = Common.getPathSize(StorageUtils.getCacheDirectory(activity));
        if (pathSize.startsWith(".00")) {
            cacheText.setText("已清空缓存");
        } else {
            int cacheSize = Integer.parseInt(pathSize.substring(0, pathSize.length() - 4));

            if (pathSize.contains("B") || pathSize.contains("K") || cacheSize < 10) {
                cacheText.setText("少于10M");
            } else {
                cacheText.setText("已缓存:" + pathSize);
            }
        }

        // The share resources are requested without a progress dialog; the reply is delivered to
        // shareResourseHandler.
        CommonController.getInstance().postNoProgressDialog("http://api.recruitapp.example/FastRecruit/getShareResourse", map, activity
                , shareResourseHandler, ShareResourseResp.class);

        titleText = (TextView) view.findViewById(R.id.tvTop);
        titleText.setText("设置");
        // The view with id ivBack is made visible and given the settings icon's click listener.
        settingsIcon = (ImageView) view.findViewById(R.id.ivBack);
        settingsIcon.setVisibility(View.VISIBLE);
        settingsIcon.setOnClickListener(new SettingsIconClickListener(this));

        versionText = (TextView) view.findViewById(R.id.tvVersion);
        String versionName = Common.getVersionName(activity);
        // When the version name is exactly "1.0", the version label keeps its layout text.
        if (!versionName.equals("1.0")) {
            versionText.setText("V" + versionName);
        }

        // Each row's listener receives this fragment and reaches its state through the static
        // accessors above.
        view.findViewById(R.id.rlClearCache).setOnClickListener(new ClearCacheListener(this));
        view.findViewById(R.id.rlShare).setOnClickListener(new ShareClickListener(this));
        view.findViewById(R.id.rlCheckUpdate).setOnClickListener(new CheckUpdateClickListener(this));
        view.findViewById(R.id.rlAbout).setOnClickListener(new AboutClickListener(this));
        view.findViewById(R.id.rlLogout).setOnClickListener(new LogoutClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Recomputes the cache label using context, with the same rules as initViews. cacheText
        // must already be set by onCreateView.
        String pathSize = Common.getPathSize(StorageUtils.getCacheDirectory(context));
        if (pathSize.startsWith(".00")) {
            cacheText.setText("已清空缓存");
        } else {
            int cacheSize = Integer.parseInt(pathSize.substring(0, pathSize.length() - 4));

            if (pathSize.contains("B") || pathSize.contains("K") || cacheSize < 10) {
                cacheText.setText("少于10M");
            } else {
                cacheText.setText("已缓存:" + pathSize);
            }
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // After a successful share, the user's stored uid is posted to the server. The reply goes
        // to a new, plain Handler, so its BaseBean result is not processed here.
        map.put("uid", SharedPreferenceUtil.getInfoString(activity, "uid"));
        CommonController.getInstance().post("http://api.recruitapp.example/User/ShareApp", map, activity, new Handler()
                , BaseBean.class);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    /**
     * Builds a share sheet from a new layout and a new Dialog on each call, replacing the previous
     * shareDialog reference.
     */
    private void showShareDialog(ShareList list) {
        View shareDialogView = activity.getLayoutInflater().inflate(R.layout.dialog_setting_share, null);
        shareDialog = new Dialog(activity, R.style.transparentFrameWindowStyleSharePhoto);
        shareDialog.setContentView(shareDialogView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = shareDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        // The window spans the full width, and its vertical offset is set to the full display
        // height.
        lp.y = activity.getWindowManager().getDefaultDisplay().getHeight();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Each of the four share targets gets its own listener, and each listener receives the
        // same ShareList.
        shareDialogView.findViewById(R.id.bottomItemCurrentBg1).setOnClickListener(new ShareItemListener(this, list));
        shareDialogView.findViewById(R.id.bottomItemCurrentBg2).setOnClickListener(new WechatShareItemListener(this, list));
        shareDialogView.findViewById(R.id.bottomItemCurrentBg3).setOnClickListener(new QZoneShareItemListener(this, list));
        shareDialogView.findViewById(R.id.bottomItemCurrentBg4).setOnClickListener(new QQShareItemListener(this, list));
        // The edited layout attributes are applied to the window before the dialog is shown; a tap
        // outside the dialog closes it.
        shareDialog.onWindowAttributesChanged(lp);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }
}
