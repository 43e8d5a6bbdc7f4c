/*
 * Builds the company-side home screen: it inflates the layout, makes the header half as tall as
 * the screen is wide, and gives each tile its own click-listener class. The login flag from
 * SharedPreferenceUtil decides which header views show. When logged in, the fragment requests the
 * company index, and companyIndexHandler receives the response. onActivityCreated sends that first
 * request with a progress dialog, and each later onResume sends it again without one. Picking a
 * photo (request 1) or taking one (request 2) leads to a 2:1 crop (request 3), whose bitmap is
 * saved and uploaded as the company logo through logoUploadHandler. Static accessors give those
 * separate handler and listener classes access to the private fields.
 */
package dy.dz.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.xm.R;

import dy.bean.BaseBean;
import dy.bean.CompanyIndexResp;
import dy.bean.UploadImageInfo;
import dy.controller.CommonController;
import dy.util.CurrentBottomState_DZ;
import dy.util.ImageDispose;
import dy.util.SharedPreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends SuperFragment {
    public TextView tvTop;
    private RelativeLayout headerLayout;
    private ImageView bannerView;
    private TextView titleView;
    private TextView nameView;
    private TextView scaleView;
    private TextView addressView;
    private TextView phoneView;
    private ImageView logoView;
    private BootstrapButton loginButton;
    /**
     * Set by handleCropResult to the file the cropped logo was saved to and read through
     * getLogoPath.
     */
    private String logoPath;        // 公司logo缓存路径
    /**
     * Cropped bitmap taken from the crop result extras, kept so getLogoBitmap can hand it out
     * after the upload is started.
     */
    private Bitmap logoBitmap;
    /**
     * Prefix placed before the fixed camera file name when request 2 rebuilds the photo path.
     */
    private String photoPrefix;

    /**
     * Holds the company index response once it is stored through setCompanyIndex.
     */
    private CompanyIndexResp companyIndex;
    /**
     * True until the end of the first onResume, so that first resume skips the view setup and
     * request that onActivityCreated has just done.
     */
    private boolean isFirstLoad = true;

    /**
     * Both handlers hold this fragment so their own classes can reach its views through the static
     * accessors.
     */
    private Handler logoUploadHandler = new LogoUploadHandler(this);
    private Handler companyIndexHandler = new CompanyIndexHandler(this);

    /**
     * These static accessors give the handlers and listeners in their own classes access to private
     * fields.
     */
    public static Bitmap getLogoBitmap(HomeFragment fragment) {
        return fragment.logoBitmap;
    }

    public static CompanyIndexResp setCompanyIndex(HomeFragment fragment, CompanyIndexResp resp) {
        fragment.companyIndex = resp;
        return resp;
    }

    public static ImageView getBannerView(HomeFragment fragment) {
        return fragment.bannerView;
    }

    public static String getLogoPath(HomeFragment fragment) {
        return fragment.logoPath;
    }

    public static String getPhotoPrefix(HomeFragment fragment) {
        return fragment.photoPrefix;
    }

    public static CompanyIndexResp getCompanyIndex(HomeFragment fragment) {
        return fragment.companyIndex;
    }

    public static TextView getTitleView(HomeFragment fragment) {
        return fragment.titleView;
    }

    public static TextView getPhoneView(HomeFragment fragment) {
        return fragment.phoneView;
    }

    public static ImageView getLogoView(HomeFragment fragment) {
        return fragment.logoView;
    }

    public static TextView getNameView(HomeFragment fragment) {
        return fragment.nameView;
    }

    public static TextView getScaleView(HomeFragment fragment) {
        return fragment.scaleView;
    }

    public static TextView getAddressView(HomeFragment fragment) {
        return fragment.addressView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes this fragment's fixed value 4 to the bottom-bar state helper when the fragment is
        // created.
        CurrentBottomState_DZ.changeBottomButtonsState_DZ(activity, 4);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("aab", "onCreated");
        // The views used here are set by initViews, which onCreateView runs before
        // onActivityCreated, so they are never null at this point.
        if (SharedPreferenceUtil.isLogin(context)) {
            loginButton.setVisibility(View.GONE);
            addressView.setVisibility(View.VISIBLE);
            scaleView.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.VISIBLE);
            phoneView.setVisibility(View.VISIBLE);
            headerLayout.setBackgroundResource(R.color.home_header_login);
            bannerView.setVisibility(View.VISIBLE);

            // Posts with a progress dialog; map comes from SuperFragment, and the reply reaches
            // companyIndexHandler parsed as CompanyIndexResp.
            CommonController.getInstance().post("http://api.recruit.example/company/getCompanyIndex", map, context, companyIndexHandler, CompanyIndexResp.class);
        } else {
            loginButton.setVisibility(View.VISIBLE);
            addressView.setVisibility(View.GONE);
            scaleView.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
            phoneView.setVisibility(View.GONE);
            headerLayout.setBackgroundResource(R.color.home_header_logout);
            // The banner stays visible in both states; only the contact details, the login button
            // and the header colour change.
            bannerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        Log.i("aab", "onResume");
        Log.i("aab", "isFirstLoad = " + isFirstLoad);
        super.onResume();

        // Without this check, the first display would configure the views twice and fetch the
        // company index twice, once here and once in onActivityCreated.
        if (!isFirstLoad) {
            if (SharedPreferenceUtil.isLogin(context)) {
                loginButton.setVisibility(View.GONE);
                addressView.setVisibility(View.VISIBLE);
                scaleView.setVisibility(View.VISIBLE);
                nameView.setVisibility(View.VISIBLE);
                phoneView.setVisibility(View.VISIBLE);
                headerLayout.setBackgroundResource(R.color.home_header_login);
                bannerView.setVisibility(View.VISIBLE);
            } else {
                loginButton.setVisibility(View.VISIBLE);
                addressView.setVisibility(View.GONE);
                scaleView.setVisibility(View.GONE);
                nameView.setVisibility(View.GONE);
                phoneView.setVisibility(View.GONE);
                headerLayout.setBackgroundResource(R.color.home_header_logout);
                bannerView.setVisibility(View.VISIBLE);
            }

            // This is sent on every later resume while logged in, as on first display.
            if (SharedPreferenceUtil.isLogin(context))
                CommonController.getInstance().postNoProgressDialog("http://api.recruit.example/company/getCompanyIndex", map, context, companyIndexHandler, CompanyIndexResp.class);
        }
        // Cleared after the check, so only the first onResume is skipped and every later one
        // refreshes.
        isFirstLoad = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching (false), because the returned view is attached by the
        // fragment machinery.
        view = inflater.inflate(R.layout.fragment_dz_home, container, false);
        initViews();
        return view;
    }

    private void initViews() {
        tvTop = (TextView) view.findViewById(R.id.tvTop);
        tvTop.setText("小美急聘");

        titleView = (TextView) view.findViewById(R.id.tvCompanyTitle);
        headerLayout = (RelativeLayout) view.findViewById(R.id.rlHomeHeader);
        // The header height is tied to the screen width, e.g. a screen 1080 px wide gives a header
        // 540 px high, the same 2:1 ratio the logo crop uses.
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;     // 屏幕宽度（像素）
        int height = metric.heightPixels;   // 屏幕高度（像素）
        Log.i("aab", "widthPixels = " + width);
        Log.i("aab", "heightPixels = " + height);

        // These are LinearLayout params, so the header's parent in the layout needs to be a
        // LinearLayout for them to take effect.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, width / 2);
        headerLayout.setLayoutParams(lp);

        bannerView = (ImageView) view.findViewById(R.id.ivHomeBanner);

        nameView = (TextView) view.findViewById(R.id.tvContactName);
        scaleView = (TextView) view.findViewById(R.id.tvCompanyScale);
        addressView = (TextView) view.findViewById(R.id.tvCompanyAddress);
        phoneView = (TextView) view.findViewById(R.id.tvCompanyPhone);
        logoView = (ImageView) view.findViewById(R.id.ivCompanyLogo);
        // Each tile gets its own listener class built with this fragment, and that class reaches
        // the fragment's state through the static accessors.
        view.findViewById(R.id.rlPhotoPick).setOnClickListener(new PhotoPickClickListener(this));
        view.findViewById(R.id.rlHomeMyResume).setOnClickListener(new MyResumeClickListener(this));
        view.findViewById(R.id.rlHomeCompanyInfo).setOnClickListener(new CompanyInfoClickListener(this));

        // The same view as bannerView, looked up again by id to attach its listener.
        view.findViewById(R.id.ivHomeBanner).setOnClickListener(new BannerClickListener(this));

        loginButton = (BootstrapButton) view.findViewById(R.id.btnHomeLogin);
        loginButton.setOnClickListener(new LoginClickListener(this));

        view.findViewById(R.id.rlHomeService).setOnClickListener(new ServiceClickListener(this));
        view.findViewById(R.id.rlHomeNotice).setOnClickListener(new NoticeClickListener(this));
        view.findViewById(R.id.rlHomeProfile).setOnClickListener(new ProfileClickListener(this));
        view.findViewById(R.id.rlHomeSettings).setOnClickListener(new SettingsClickListener(this));
        view.findViewById(R.id.rlHomeContact).setOnClickListener(new ContactClickListener(this));
        view.findViewById(R.id.rlHomeRecruit).setOnClickListener(new RecruitClickListener(this));
        view.findViewById(R.id.rlHomePublish).setOnClickListener(new PublishClickListener(this));
    }

    /**
     * Because the crop intent asks for return-data, the crop activity sends the bitmap back in the
     * "data" extra. It is saved as photo.jpg, and the saved path is uploaded under the name
     * companyLogo, with the reply parsed as BaseBean and sent to logoUploadHandler. When extras
     * are null, nothing is saved or sent. An IOException from saving stops the upload and passes
     * up to onActivityResult.
     */
    private void handleCropResult(Intent data) throws IOException {
        Bundle extras = data.getExtras();
        if (extras != null) {
            // 获取到裁剪后的图像
            logoBitmap = extras.getParcelable("data");
            logoPath = ImageDispose.saveMyBitmap(logoBitmap, "photo.jpg");
            // 网络请求
            List<UploadImageInfo> imageList = new ArrayList<UploadImageInfo>();
            UploadImageInfo imageInfo = new UploadImageInfo();
            imageInfo.imageName = "companyLogo";
            imageInfo.imagePath = logoPath;
            imageList.add(imageInfo);
            CommonController.getInstance().uploadImages("http://api.recruit.example/company/uploadCompanyLogo", context, logoUploadHandler, imageList, BaseBean.class);
        }
    }

    /**
     * Opens the system crop activity on the given image with a 2:1 frame and a 280x140 output,
     * returning the bitmap inline. Request code 3 makes onActivityResult send the result to
     * handleCropResult.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 这里的2和1是裁剪框的比例（宽：高）
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 1);
        // 这里的280和140是保存图片的宽和高
        intent.putExtra("outputX", 280);
        intent.putExtra("outputY", 140);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * Gallery picks (1) carry the image URI in data. The camera (2) writes to a known file, so
     * that URI is rebuilt from its path. Crops (3) carry the bitmap.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatch is on requestCode; a cancelled capture leaves no photo to crop.
        switch (requestCode) {
            case 1:
                // 选择照片
                if (data != null) {
                    if (data.getData() != null) {
                        // 这里是将取得的图片URI使用
                        startPhotoZoom(data.getData());
                    }
                }
                break;
            case 2:
                // 选择拍照
                if (resultCode != Activity.RESULT_OK) break;
                // The path has to match the file the camera was told to write, e.g. a prefix "p"
                // gives <external storage>/pxiaoma.jpg.
                File picture = new File(Environment.getExternalStorageDirectory() + "/" + photoPrefix + "xiaoma.jpg");
                startPhotoZoom(Uri.fromFile(picture));
                break;
            case 3:
                // 剪切图片返回
                if (data != null) {
                    try {
                        handleCropResult(data);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

}
