/*
 * Shows the profile page of the logged-in user: name, wallet balance, introduction, avatar, and a
 * blurred copy of the avatar as the header background. Each menu tap opens its screen, or opens
 * the check-code login screen when no login is stored. Server replies arrive through Handlers:
 * onCreate posts for share resources into shareHandler, and onActivityCreated and onResume post
 * for the user index into userIndexHandler, which caches the reply and calls refreshUserInfo. An
 * avatar change runs from the permission request to the chooser dialog, then the album (request 1)
 * or camera (request 2), then startPhotoZoom's crop (request 3), and ends in handleCroppedResult,
 * which saves and uploads the image. Sharing builds a ShareList from shareResource and shows a
 * platform dialog, and completed shares are reported back to the server through onComplete.
 */
package dy.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.hyphenate.EMCallBack;
import com.zenroro.xiaomei.xm.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;

import dy.activity.ChangeActerActivity;
import dy.activity.DemoHelper;
import dy.activity.SplashActivity;
import dy.bean.AdimageListItem;
import dy.bean.BaseBean;
import dy.bean.CheckCodeResp;
import dy.bean.ShareList;
import dy.bean.ShareResourseResp;
import dy.bean.UploadImageInfo;
import dy.bean.UserHomeItem;
import dy.bean.UserIndexResp;
import dy.controller.CommonController;
import dy.dz.DzCheckCodeLoginActivity;
import dy.dz.MyWalletActivity;
import dy.huanxin.ui.ChatActivity;
import dy.job.CollectActivity;
import dy.job.HelpActivity;
import dy.job.InterviewListActivity;
import dy.job.InviteFragmentActivty;
import dy.job.JobDetailBigPhotoActivity;
import dy.job.JobPerviewResumeActivity;
import dy.job.MainActivity;
import dy.job.RecentlyViewListActtivity;
import dy.job.SettingActivity;
import dy.job.TaskActivity;
import dy.job.UrlFragmentActivity;
import dy.job.UserWalletFragmentActivity;
import dy.util.Common;
import dy.util.CurrentBottomState_DY;
import dy.util.FastBlurUtil;
import dy.util.ImageDispose;
import dy.util.LoadingViewManager;
import dy.util.MentionUtil;
import dy.util.ScreenInfo;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.util.StatusBarUtils;
import dy.util.Utility;
import dy.view.dialog.ReportPhoneDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own ShareSDK PlatformActionListener: all four share buttons register
 * MyFragment.this, so every share started from the dialog calls back into onComplete, onError and
 * onCancel below.
 */
public class MyFragment extends SuperFragment implements PlatformActionListener {
    /**
     * Stays true until the first onResume ends, so that resume skips the refresh request that
     * onActivityCreated may already have sent.
     */
    private boolean firstResume = true;
    private DisplayImageOptions displayOptions;
    private ImageView backgroundView, avatarView;
    private TextView nameView;
    private TextView walletView, introView;
    private RelativeLayout userLogoLayout;
    /**
     * Written by the background thread started in refreshUserInfo and read on the main thread by
     * blurHandler once that thread's message arrives.
     */
    private Bitmap blurredBitmap;
    /**
     * MediaStore entry created by startPhotoZoom; used as the crop output target and read back by
     * handleCroppedResult when the crop result carries no extras.
     */
    private Uri photoUri;
    /**
     * Also tells showPhotoChooser that an earlier photo exists whose leftover files it should
     * delete first.
     */
    private String photoPath;//保存到sd卡中图片的路径
    /**
     * Prefix set by generateFileName when the camera is chosen; the camera file is photoName +
     * "xiaoma.jpg" and request 2 rebuilds that same path from it, so it must not change between
     * capture and result.
     */
    private String photoName = "";
    private Bitmap photoBitmap;//经过处理后的头像
    /**
     * Null until shareHandler stores a reply; while null the share row only shows a retry toast.
     */
    private ShareResourseResp shareResource;
    public List<UserHomeItem> list;
    private int logoSize;
    /**
     * Holds the most recently built share dialog so the QQ button's handler can cancel it.
     */
    private Dialog shareDialog;
    private RelativeLayout feedbackLayout, shareLayout;
    private String placeholder = "";
    /**
     * Guards the change-role row against repeat taps; set on an accepted tap and cleared by a
     * Timer thread 2000 ms later.
     */
    private boolean changeActorBusy = false;
    private String extraText = "";

    /**
     * Bound to the looper of the thread that constructs the fragment, so handleMessage runs there
     * and may touch backgroundView; the message's content is ignored, only its arrival matters.
     */
    private Handler blurHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // CENTER_CROP makes the blurred image fill the header and trims whatever overflows.
            backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            backgroundView.setImageBitmap(blurredBitmap);
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        setUserVisibleHint(true);
        //manually save fragment's state
        // A fixed entry is written so outState always holds at least one key. Nothing in this
        // class reads it back.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CurrentBottomState_DY.changeBottomButtonsState_DY(activity, 5);
        // Loading, empty URI and failure all show the same default logo, and images are cached in
        // memory and on disk; these options serve both the server avatar and the locally saved
        // cropped photo.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.logo_default_company)
                .showImageForEmptyUri(R.drawable.logo_default_company).showImageOnFail(R.drawable.logo_default_company)
                .cacheInMemory(true).cacheOnDisc(true).build();

        // Half the screen width, then minus dip2px(65) and halved again; e.g. a 1080 px wide
        // screen gives 540, and if dip2px(65) gives 195 the result is (540 - 195) / 2, about 172.
        logoSize = (int) (ScreenInfo.getScreenInfo(activity).widthPixels / 2 * 1.0);
        logoSize = (int) ((logoSize - Common.dip2px(context, 65)) / 2 * 1.0);
        // Share resources are requested once per fragment creation, with no progress dialog; the
        // reply reaches shareHandler, which stores it in shareResource.
        CommonController.getInstance().postNoProgressDialog("http://api.recruit.example/FastRecruit/getShareResourse",
                map, activity, shareHandler, ShareResourseResp.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.findViewById(R.id.bottomList).setVisibility(View.VISIBLE);
        // When no login is stored nothing is requested and the header text is not filled.
        if (SharedPreferenceUtil.isLogin(context)) {
            // userIndex is an instance field, so when only the view is rebuilt the header is
            // refilled from the kept reply without a new request.
            if (userIndex != null) {
                Log.i("aab", "!=null");
                refreshUserInfo();
            } else {
                // The "version" key stays in the shared map, so later posts that reuse map also
                // carry it.
                map.put("version", "Android");
                CommonController.getInstance().postNoProgressDialog("http://api.recruit.example/User/getUserIndexV2",
                        map, context, userIndexHandler, UserIndexResp.class);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in the inherited view field, which initViews reads for every lookup.
        view = inflater.inflate(R.layout.home_fragment, container, false);
        // This page uses a transparent status bar with zero top padding under its full-bleed
        // header; onHiddenChanged brings the colored bar back when the fragment is hidden.
        applyTransparentStatusBar();
        initViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 避免第一次进入时 连续两次请求获取数据
        try {
            if (SharedPreferenceUtil.isLogin(context)) {
                userLogoLayout.setVisibility(View.VISIBLE);
                // Refreshes only on later resumes, and only when another screen has set
                // is_job_my_need_refresh; the flag is cleared right after the request is sent so
                // the next resume does not repeat it.
                if (!firstResume && SharedPreferenceUtil.getInfoBoolean(context, "is_job_my_need_refresh", false)) {
                    map.put("version", "Android");
                    CommonController.getInstance().postNoProgressDialog(
                            "http://api.recruit.example/User/getUserIndexV2", map, context,
                            userIndexHandler, UserIndexResp.class);
                    SharedPreferenceUtil.putInfoBoolean(context, "is_job_my_need_refresh", false);
                }
            }

            // Set even when logged out, so only the very first resume is skipped.
            firstResume = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The host must be a MainActivity or the cast throws; its top padding becomes the status bar
     * height plus 15, e.g. 63 + 15 = 78 for a 63 px bar.
     */
    private void applyTopBarStyle() {
        StatusBarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.top_bg));
        ((MainActivity) getActivity()).topPadding(StatusBarUtils.getStatusBarHeight(getContext()) + 15);
    }

    private void applyTransparentStatusBar() {
        StatusBarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.transparent));
        ((MainActivity) getActivity()).topPadding(0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden: hand the colored bar back for the next page. Shown again: go transparent for
        // this header.
        if (hidden) {
            applyTopBarStyle();
        } else {
            applyTransparentStatusBar();
        }
    }

    /**
     * Precondition: initViews has run and userIndex.list.company is non-null; it is called from
     * onActivityCreated with a kept reply and from userIndexHandler on success.
     */
    private void refreshUserInfo() {
        userLogoLayout.setVisibility(View.VISIBLE);
        nameView.setText(userIndex.list.company.true_name);
        // An empty amount and exactly "0.00" both blank the wallet text; e.g. "12.50" is shown as
        // 12.50 followed by the yuan sign.
        if (!TextUtils.isEmpty(userIndex.list.company.wallet_amount)
                && !TextUtils.equals(userIndex.list.company.wallet_amount, "0.00")) {
            walletView.setText(userIndex.list.company.wallet_amount + "元");
        } else {
            walletView.setText("");
        }
        if (!TextUtils.isEmpty(userIndex.list.company.profile)) {
            introView.setVisibility(View.VISIBLE);
            introView.setText(userIndex.list.company.profile);
        } else {
            introView.setVisibility(View.GONE);
        }
        // While the avatar loads, or if it fails, the default logo from displayOptions is shown.
        imageLoader.displayImage(userIndex.list.company.logo, avatarView, displayOptions);

        // The network fetch and blur run off the main thread, with FastBlurUtil.GetUrlBitmap
        // called on the logo URL and 2; only the view update goes back through blurHandler.
        new Thread(new Runnable() {

            @Override
            public void run() {
                blurredBitmap = FastBlurUtil.GetUrlBitmap(userIndex.list.company.logo, 2);
                blurHandler.sendEmptyMessage(0);
            }
        }).start();

        // Profile values are copied into shared preferences under fixed keys, and
        // bottomMessageCount is stored as text.
        SharedPreferenceUtil.putInfoString(activity, "user_name", userIndex.list.company.true_name);
        SharedPreferenceUtil.putInfoString(activity, "user_gender", userIndex.list.company.gender);
        SharedPreferenceUtil.putInfoString(activity, "user_birthday", userIndex.list.company.birthday);
        SharedPreferenceUtil.putInfoString(activity, "user_logo", userIndex.list.company.logo);
        SharedPreferenceUtil.putInfoString(activity, "user_age", userIndex.list.company.age);
        SharedPreferenceUtil.putInfoString(context, "bottomMessageCount",
                "" + userIndex.list.company.messageCount);
    }

    /**
     * Needs view to be inflated already; it looks up the header views and sets every click
     * handler, and rows that need a login send the user to the check-code login screen otherwise.
     */
    private void initViews() {
        avatarView = (ImageView) view.findViewById(R.id.ivUserLogo);
        shareLayout = (RelativeLayout) view.findViewById(R.id.rl_Share);
        feedbackLayout = (RelativeLayout) view.findViewById(R.id.rl_Feedback);
        introView = (TextView) view.findViewById(R.id.tv_self_introduce);
        walletView = (TextView) view.findViewById(R.id.tv_wallet);
        nameView = (TextView) view.findViewById(R.id.tvUserName);
        backgroundView = (ImageView) view.findViewById(R.id.ivBg);
        userLogoLayout = (RelativeLayout) view.findViewById(R.id.rlUserLogoTemp);
        view.findViewById(R.id.tv_info_pri).setOnClickListener(this::openInfoReport);
        view.findViewById(R.id.tv_phone).setOnClickListener(this::showReportPhoneDialog);
        view.findViewById(R.id.tv_rlzy).setOnClickListener(this::showHrServiceLicense);
        view.findViewById(R.id.tv_yyzz).setOnClickListener(this::showBusinessLicense);
        avatarView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Asks for camera and storage together; RxPermissions emits one Boolean that is
                // true only when both are granted.
                new RxPermissions(MyFragment.this).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(this::onPermissionResult);
            }

            private void onPermissionResult(Boolean authorized) {
                // A denial does nothing; a grant still checks the login before opening the
                // chooser.
                if (authorized) {
                    if (SharedPreferenceUtil.isLogin(context)) {
                        showPhotoChooser();
                    } else {
                        Intent intent = new Intent(context, DzCheckCodeLoginActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        view.findViewById(R.id.llAppointMentInterview).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (SharedPreferenceUtil.isLogin(context)) {
                    Intent intent = new Intent(activity, InterviewListActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, DzCheckCodeLoginActivity.class);
                    // The extra's key names the target screen and its value is a code; the wallet,
                    // favorite and history rows pass "7", "10" and "11" the same way.
                    intent.putExtra("InterviewListActivity", "5");
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.llUserMoney).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (SharedPreferenceUtil.isLogin(context)) {
                    Intent intent = new Intent(activity, UserWalletFragmentActivity.class);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, DzCheckCodeLoginActivity.class);
                    intent.putExtra("UserWalletFragmentActivity", "7");
                    startActivity(intent);
                }
            }
        });
        // Opens the wallet screen with no login check, unlike the money row above.
        view.findViewById(R.id.rl_wallet).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyWalletActivity.class);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.rlCommonQuestion).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, HelpActivity.class);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.llMyResume).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (SharedPreferenceUtil.isLogin(context)) {
                    Intent intent = new Intent(context, JobPerviewResumeActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, DzCheckCodeLoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.llFavorite).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (SharedPreferenceUtil.isLogin(context)) {
                    Intent intent = new Intent(activity, CollectActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, DzCheckCodeLoginActivity.class);
                    intent.putExtra("CollectActivity", "10");
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.llHistory).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (SharedPreferenceUtil.isLogin(context)) {
                    Intent intent = new Intent(activity, RecentlyViewListActtivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, DzCheckCodeLoginActivity.class);
                    intent.putExtra("RecentlyViewListActtivity", "11");
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.llChangeActor).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps within 2000 ms of the last accepted one are dropped, so e.g. a double tap
                // starts only one logout.
                if (changeActorBusy) {
                    return;
                }
                changeActorBusy = true;
                // Each accepted tap makes its own Timer, and the flag is cleared on that Timer's
                // thread rather than the main thread.
                new Timer().schedule(new TimerTask() {

                    @Override
                    public void run() {
                        changeActorBusy = false;
                    }
                }, 2000);

                if (SharedPreferenceUtil.isLogin(getActivity())) {
                    // Logged in: sign out and restart on the role-choice screen. Logged out: set
                    // is_dz and open the login screen.
                    logoutAndRestart();
                } else {
                    SharedPreferenceUtil.putInfoBoolean(getActivity(), "is_dz", true);
                    Intent intent = new Intent(getActivity(), DzCheckCodeLoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.llInvite).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (SharedPreferenceUtil.isLogin(context)) {
                    Intent intent = new Intent(activity, InviteFragmentActivty.class);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, DzCheckCodeLoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.llTask).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (SharedPreferenceUtil.isLogin(context)) {
                    // Until a reply with at least two entries in list.list has come, the tap does
                    // nothing.
                    if (userIndex != null && userIndex.list != null && userIndex.list.list != null
                            && userIndex.list.list.size() > 1
                            && !TextUtils.isEmpty(userIndex.list.list.get(1).version_url)) {
                        Intent intent = new Intent(activity, TaskActivity.class);
                        intent.putExtra("version_url", userIndex.list.list.get(1).url);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, DzCheckCodeLoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.llSetting).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SettingActivity.class);
                startActivity(intent);
            }
        });
        shareLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Before shareHandler has stored a reply the tap only shows a toast.
                    if (shareResource == null) {
                        MentionUtil.showToast(activity, "暂无数据，稍后重试");
                        return;
                    }
                    ShareList shareItem = new ShareList();
                    shareItem.title = shareResource.list.title;
                    shareItem.url = shareResource.list.url;
                    shareItem.content_text = shareResource.list.content;
                    shareItem.imgUrl = shareResource.list.imgUrl;
                    // content joins title and URL with trailing spaces, e.g. title "Jobs" and url
                    // "u" give "Jobs u "; it is the only text the QQ option sends.
                    shareItem.content = shareResource.list.title + " " + shareResource.list.url + " ";
                    showShareDialog(shareItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        feedbackLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Feedback opens a chat with a fixed user ID and nickname rather than a form.
                Intent intent = new Intent(activity, ChatActivity.class);
                intent.putExtra("userId", "dz21827337");
                intent.putExtra("nickName", "急聘小秘书");
                startActivity(intent);
            }
        });
    }

    /**
     * Bound as a method reference, so it must take a View; the parameter shadows the view field
     * and is not read.
     */
    private void openInfoReport(View view) {
        Intent intent = new Intent(this.requireContext(), UrlFragmentActivity.class);
        intent.putExtra("title", "信息公开及投诉举报");
        intent.putExtra("url_string", "http://www.recruit.example/jp/userReport.html");
        startActivity(intent);
    }

    private void showReportPhoneDialog(View view) {
        new ReportPhoneDialog(requireContext()).show();
    }

    /**
     * Shows one image in the full-screen viewer at position 0, with its URL read from the xm_rlzy
     * preference; showBusinessLicense differs only in the key xm_yyzz and the title.
     */
    private void showHrServiceLicense(View view) {
        ArrayList<AdimageListItem> mTopicPhotosList = new ArrayList<AdimageListItem>();
        AdimageListItem adimageListItem = new AdimageListItem();
        adimageListItem.ad_image = SharedPreferenceUtil.getInfoString(this.requireContext(), "xm_rlzy");
        mTopicPhotosList.add(adimageListItem);
        Intent intent = new Intent(this.requireContext(), JobDetailBigPhotoActivity.class);
        intent.putExtra("topiclist_photos", mTopicPhotosList);
        intent.putExtra("topiclist_photo_position", 0);
        intent.putExtra("top_title", "人力资源服务许可证");
        startActivity(intent);
        // The fade pair replaces the default transition; overridePendingTransition must come right
        // after startActivity to apply to it.
        this.requireActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out_for_circle);
    }

    private void showBusinessLicense(View view) {
        ArrayList<AdimageListItem> mTopicPhotosList = new ArrayList<AdimageListItem>();
        AdimageListItem adimageListItem = new AdimageListItem();
        adimageListItem.ad_image = SharedPreferenceUtil.getInfoString(this.requireContext(), "xm_yyzz");
        mTopicPhotosList.add(adimageListItem);
        Intent intent = new Intent(this.requireContext(), JobDetailBigPhotoActivity.class);
        intent.putExtra("topiclist_photos", mTopicPhotosList);
        intent.putExtra("topiclist_photo_position", 0);
        intent.putExtra("top_title", "营业执照");
        startActivity(intent);
        this.requireActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out_for_circle);
    }

    /**
     * Both callbacks post their work through getActivity().runOnUiThread, so the fragment must
     * still be attached when the logout finishes.
     */
    private void logoutAndRestart() {
        DemoHelper.getInstance().logout(false, new EMCallBack() {

            @Override
            public void onSuccess() {

                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // has_identity is cleared so the role choice is asked again; then the role
                        // screen is started and ScreenManager pops its activities except
                        // SplashActivity.
                        SharedPreferenceUtil.putInfoBoolean(getActivity(), "has_identity", false);
                        Intent intent = new Intent(getActivity(), ChangeActerActivity.class);
                        startActivity(intent);
                        ScreenManager.getScreenManager().popAllActivityExceptOne(SplashActivity.class);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // On failure a progress dialog is dismissed through LoadingViewManager and
                        // the error is reported as a toast.
                        LoadingViewManager.dimissProgressDialog(getActivity());
                        MentionUtil.showToast(getActivity(), "unbind devicetokens failed");
                    }
                });
            }
        });
    }

    /**
     * Builds a new dialog on each call and keeps it in shareDialog; only the QQ button closes it
     * itself, while the others leave it open until a touch outside.
     */
    private void showShareDialog(final ShareList shareList) {
        View shareDialogView = activity.getLayoutInflater()
                .inflate(R.layout.share_choose_dialog, null);
        shareDialog = new Dialog(activity, R.style.transparentFrameWindowStyleSharePhoto);
        shareDialog.setContentView(shareDialogView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        Window window = shareDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle); // 设置窗口弹出动画
        WindowManager.LayoutParams wl = window.getAttributes();
        // 根据x，y坐标设置窗口需要显示的位置
        wl.x = 0; // x小于0左移，大于0右移
        // With y set to the full display height, a full-width, content-high window is pushed to
        // the bottom edge of the screen.
        wl.y = activity.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = LayoutParams.FILL_PARENT;
        wl.height = LayoutParams.WRAP_CONTENT;
        shareDialogView.findViewById(R.id.bottomItemCurrentBg1).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // WeChat Moments gets a web-page share with title, text, link and image.
                Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setTitle(shareList.title);
                shareParams.setText(shareList.content_text);
                shareParams.setUrl(shareList.url);
                shareParams.setImageUrl(shareList.imgUrl);
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                Platform weChat = ShareSDK.getPlatform(activity, WechatMoments.NAME);
                weChat.setPlatformActionListener(MyFragment.this);
                weChat.share(shareParams);
            }
        });
        shareDialogView.findViewById(R.id.bottomItemCurrentBg2).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same fields as the Moments share, sent to a WeChat chat instead.
                Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setTitle(shareList.title);
                shareParams.setText(shareList.content_text);
                shareParams.setUrl(shareList.url);
                shareParams.setImageUrl(shareList.imgUrl);
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                Platform weChat = ShareSDK.getPlatform(activity, Wechat.NAME);
                weChat.setPlatformActionListener(MyFragment.this);
                weChat.share(shareParams);
            }
        });
        shareDialogView.findViewById(R.id.bottomItemCurrentBg3).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // QZone also gets titleUrl and a fixed comment, but no share type is set.
                Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setTitle(shareList.title);
                shareParams.setText(shareList.content_text);
                shareParams.setUrl(shareList.url);
                shareParams.setTitleUrl(shareList.url);
                shareParams.setComment("推荐");
                shareParams.setImageUrl(shareList.imgUrl);
                Platform qzonePlatform = ShareSDK.getPlatform(activity, QZone.NAME);
                qzonePlatform.setPlatformActionListener(MyFragment.this);
                qzonePlatform.share(shareParams);
            }
        });
        shareDialogView.findViewById(R.id.bottomItemCurrentBg4).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // QQ gets a fixed title and the combined content string as text, with no URL or
                // image fields.
                Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setTitle("邀请");
                shareParams.setText(shareList.content);
                Platform qqPlatform = ShareSDK.getPlatform(activity, QQ.NAME);
                qqPlatform.setPlatformActionListener(MyFragment.this);
                qqPlatform.share(shareParams);
                shareDialog.cancel();
            }
        });
        // The changed attributes are applied before show(), so the window opens already at the
        // bottom position.
        shareDialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散

        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }

    /**
     * shareResource is assigned before the success check, so a failed reply also becomes non-null
     * after its error toast; success 1 is kept silently.
     */
    private Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                shareResource = (ShareResourseResp) msg.obj;
                if (shareResource.success == 1) {

                } else {
                    MentionUtil.showToast(activity, shareResource.error);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Last user-index reply; null until userIndexHandler runs, and kept while the fragment
     * instance lives.
     */
    private UserIndexResp userIndex;

    /**
     * success 1 keeps the reply in mCache under userIndexResp with a save time of 86400, stores
     * is_work and fills the header; success 8 clears user data and zeroes the message count; any
     * other code shows the server error.
     */
    private Handler userIndexHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                userIndex = (UserIndexResp) msg.obj;
                if (userIndex.success == 1) {
                    mCache.put("userIndexResp", userIndex, 86400);
                    SharedPreferenceUtil.putInfoString(getActivity(), "is_work", userIndex.list.company.is_work);
                    refreshUserInfo();
                } else if (userIndex.success == 8) {
                    Utility.cleanUserData(context, imageLoader, mCache);
                    SharedPreferenceUtil.putInfoString(context, "bottomMessageCount", "0");
                } else {
                    MentionUtil.showToast(activity, userIndex.error);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Stores the returned uid and blanks checkcode, but only while no login is stored and the
     * reply is non-null.
     */
    private Handler loginHandler = new Handler() {
        public void handleMessage(Message msg) {
            BaseBean obj = (BaseBean) msg.obj;
            if (obj != null && !SharedPreferenceUtil.isLogin(context)) {
                SharedPreferenceUtil.putInfoString(context, "checkcode", "");
                SharedPreferenceUtil.putInfoString(context, "uid", obj.uid);
            }
        }
    };

    /**
     * Any completed share, on any platform, posts the current uid to the share-app endpoint; the
     * uid stays in the shared map afterwards, and the reply goes to a fresh Handler that does
     * nothing with it.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        map.put("uid", SharedPreferenceUtil.getInfoString(context, "uid"));
        CommonController.getInstance().post("http://api.recruit.example/User/ShareApp", map, activity, new Handler(),
                BaseBean.class);
    }

    /**
     * Share failures and cancels are ignored, and no message is shown.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
    }

    @Override
    public void onCancel(Platform platform, int i) {
    }

    /**
     * One avatar upload's image list; handleCroppedResult clears and refills it on each crop.
     */
    private List<UploadImageInfo> uploadImages = new ArrayList<UploadImageInfo>();

    /**
     * A set photoPath means an earlier crop happened, so its saved file and the two camera files
     * under the old photoName are deleted before a new choice.
     */
    private void showPhotoChooser() {
        if (photoPath != null) {
            File file1 = new File(photoPath);
            if (file1.exists()) {
                Log.e("aab", "delete1");
                file1.delete();
            }
            File file2 = new File(Environment.getExternalStorageDirectory() + "/" + photoName + "xiaoma.jpg");
            if (file2.exists()) {
                Log.e("aab", "delete2");
                file2.delete();
            }
            File file3 = new File(Environment.getExternalStorageDirectory() + "/" + photoName + "xiaoma~2.jpg");
            if (file3.exists()) {
                Log.e("aab", "delete3");
                file3.delete();
            }
        }

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStylePhoto);
        dialog.setContentView(dialogView, new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle); // 设置窗口弹出动画
        WindowManager.LayoutParams wl = window.getAttributes();
        // 根据x，y坐标设置窗口需要显示的位置
        wl.x = 0; // x小于0左移，大于0右移
        wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        wl.width = LayoutParams.FILL_PARENT;
        wl.height = LayoutParams.WRAP_CONTENT;

        dialogView.findViewById(R.id.btnCancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialogView.findViewById(R.id.btnAlbum).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = null;
                // Below KITKAT (API 19) the picker uses ACTION_GET_CONTENT, and from KITKAT up it
                // uses ACTION_PICK.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                } else {
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 1);
                dialog.cancel();
            }
        });
        dialogView.findViewById(R.id.btnCamera).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A fresh name for each capture gives each photo its own file; photoName keeps it
                // for the request-2 result.
                photoName = generateFileName();
                File file = new File(Environment.getExternalStorageDirectory(), photoName + "xiaoma.jpg");
                // The camera app gets a content URI under the authority package name +
                // ".fileprovider" rather than a raw file URI.
                Uri uri = FileProvider.getUriForFile(requireContext(),
                        requireContext().getPackageName() + ".fileprovider", file);
                Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(camera_intent, 2);
                dialog.cancel();
            }
        });
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Builds "X", then month, day, hour, minute and second, then a random number from 10 to 98,
     * since (int)(random * 89) runs 0 to 88; e.g. 3 March 14:05:09 with random 0.5 gives 44 + 10 =
     * 54 and "X030314050954".
     */
    private String generateFileName() {
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
        String date = "X" + format.format(new Date());
        date = date + String.valueOf((int) (Math.random() * 89) + 10);
        return date;
    }

    /**
     * Request codes: 1 album pick, 2 camera capture, 3 crop; results other than RESULT_OK are
     * ignored for all three.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 如果是直接从相册获取
                case 1:
                    // RESULT_OK is -1, so resultCode != RESULT_CANCELED (0) always holds here.
                    // Only the data checks filter out an empty pick.
                    if (resultCode != Activity.RESULT_CANCELED && data != null && data.getData() != null) {
                        startPhotoZoom(data.getData());
                    }
                    break;
                case 2:
                    // The camera wrote to this path because EXTRA_OUTPUT pointed at it, so the
                    // result Intent is not needed; the path is rebuilt from photoName.
                    startPhotoZoom(Uri.fromFile(new File(Environment.getExternalStorageDirectory()
                            + "/" + photoName + "xiaoma.jpg")));
                    break;
                // 取得裁剪后的图片
                case 3:
                    if (data != null) {
                        handleCroppedResult(data);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies the image into MediaStore first; with a new entry it crops into that entry
     * (photoUri), otherwise it crops back onto the source URI. Both send request 3 with a 1:1
     * aspect, 140 x 140 output, return-data true and PNG format.
     */
    public void startPhotoZoom(Uri uri) {
        String path = "";
        try {
            // An IOException leaves path empty, which takes the branch that writes the crop back
            // to the source URI.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
            path = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, "", "");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(path)) {
            // An empty URI string sends no crop request, so no request-3 result follows.
            if (!TextUtils.isEmpty(uri.toString())) {
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 140);
                intent.putExtra("outputY", 140);

                intent.putExtra("return-data", true);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
                startActivityForResult(intent, 3);
            }
        } else {
            // Kept for handleCroppedResult, which reads this entry when the crop returns no
            // extras.
            photoUri = Uri.parse(path);

            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 140);
            intent.putExtra("outputY", 140);
            intent.putExtra("return-data", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            startActivityForResult(intent, 3);
        }
    }

    /**
     * Saves the cropped bitmap as "photo<millis>.jpg", shows it as the avatar and queues it under
     * the name "logo". The upload below runs only when a branch added an image.
     */
    private void handleCroppedResult(Intent data) {
        uploadImages.clear();
        Bundle extras = data.getExtras();
        if (extras != null) {
            Log.e("aab", "extras != null");
            // With return-data true, the crop activity can put the cropped bitmap under "data" in
            // the extras.
            photoBitmap = extras.getParcelable("data");
            photoPath = ImageDispose.saveMyBitmap(photoBitmap, "photo" + System.currentTimeMillis() + ".jpg");
            Log.e("aab", "file://" + photoPath);
            imageLoader.displayImage("file://" + photoPath, avatarView, displayOptions);
            UploadImageInfo uploadImage = new UploadImageInfo();
            uploadImage.imageName = "logo";
            uploadImage.imagePath = photoPath;
            // uploadImages is emptied above, so each upload sends only this image.
            uploadImages.add(uploadImage);
        } else {
            // Precondition: photoUri is set by startPhotoZoom; the stream is decoded into a
            // bitmap, saved under a new time-stamped name, and closed by try-with-resources.
            try (InputStream in = getActivity().getContentResolver().openInputStream(photoUri)) {
                photoPath = ImageDispose.saveMyBitmap(BitmapFactory.decodeStream(in), "photo" + System.currentTimeMillis() + ".jpg");
                Log.e("aab", "file://" + photoPath);
                imageLoader.displayImage("file://" + photoPath, avatarView, displayOptions);
                UploadImageInfo uploadImage = new UploadImageInfo();
                uploadImage.imageName = "logo";
                uploadImage.imagePath = photoPath;
                uploadImages.add(uploadImage);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.i("aab", "上传");
        if (!uploadImages.isEmpty()) {
            // The reply goes to a new Handler that does nothing with it; the avatar is already
            // shown from the local file, whatever the server answers.
            CommonController.getInstance().postTopic("http://api.recruit.example/FastRecruit/addResumePhoto", context,
                    new Handler(), uploadImages, map, CheckCodeResp.class);
        }
    }
}
