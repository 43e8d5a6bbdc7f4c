/*
 * Runs a company identity-verification form: it loads the user's existing record and fills in the
 * company name, the licence expiry date and two photos, then lets the user replace each photo and
 * submit the form. A photo comes from the camera (request 1, then a crop as request 3) or from the
 * gallery (request 5); onActivityResult routes both to handlePickedImage, which stores the file
 * path and uploads it at once. photoType records which photo is being replaced, and the upload
 * reply handler uses it to set the matching uploaded flag. The submit button checks both flags,
 * the date and the name before posting. The "state1" extra decides in onCreate whether the button
 * reads as under review, approved or re-upload.
 */
package dy.dz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.api.defaults.DefaultBootstrapBrand;
import com.litesuits.http.log.HttpLog;
import com.zenroro.xiaomei.xm.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;

import dy.bean.Authentication;
import dy.bean.BaseBean;
import dy.bean.CertificateResp;
import dy.bean.UploadImageInfo;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.Common;
import dy.util.ImageDispose;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.view.WheelMainCompany;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Uses members it does not declare: map collects the request parameters for each post, and
 * imageLoader shows remote or local images in the photo views.
 */
public class AuthenticationAllActivity extends BaseActivity {

    private TextView titleView, phoneNumberView, authenticationTitleView, companyTimeView;
    private ImageView backView, logoView, logo2View, iconView, icon2View;
    private EditText companyNameEdit;
    /**
     * state is compared in onCreate with "1", "2" and "3". companyTime holds the expiry date,
     * hyphenated while shown and hyphen-free when sent.
     */
    private String state, authenticationTitle, companyTime;
    private ScrollView scrollView;
    private DisplayImageOptions imageOptions;
    private WheelMainCompany wheelPicker;
    private Animation fadeAnimation;

    /**
     * Both URIs start out as the same external-storage file URI; choosing camera or album in the
     * photo dialog gives the chosen one a fresh file name.
     */
    private Uri albumUri, cameraUri;
    /**
     * savedPhotoPath is the path ImageDispose.saveMyBitmap returns after saving the decoded bitmap
     * as "photo.jpg"; fileName is the stem of the camera or album file name.
     */
    private String savedPhotoPath, fileName, logoUrl;
    /**
     * Holds one slot, and the index comes from the "certificate_number" preference, which the
     * permission callbacks set to "0". The slot is uploaded by uploadPhotos and its file is
     * removed by deleteTempFiles.
     */
    private String[] imagePaths = new String[1];
    private Bitmap bitmap;

    private BootstrapButton submitButton;
    private int photoType = 0;//1：营业执照，2：名片
    /**
     * Each flag is 0 or 1. loadHandler sets it from whether the server already has that photo,
     * certificateHandler sets it to 1 after an upload, and submit refuses while either is 0.
     */
    private int companyLicenseUploaded = 0, idCardUploaded = 0;
    /**
     * Receives the CertificateResp from uploadImages. The flag it sets is chosen by photoType as
     * it stands when the reply arrives.
     */
    private Handler certificateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CertificateResp certificateRespResult = (CertificateResp) msg.obj;
            if (certificateRespResult != null && certificateRespResult.success == 1) {
                if (photoType == 1) {
                    companyLicenseUploaded = 1;
                }
                if (photoType == 2) {
                    idCardUploaded = 1;
                }
                // After a successful upload the local files listed in imagePaths are deleted.
                // Failure keeps them and only shows the error.
                deleteTempFiles();
            } else {
                MentionUtil.showToast(AuthenticationAllActivity.this, certificateRespResult == null ? "网络异常，请稍后重试" : certificateRespResult.error);
            }
        }
    };

    /**
     * Receives the reply to the form submission: on success it shows the server's msg, or a
     * default text when msg is empty, and closes the screen; otherwise it shows the error, or a
     * network message if there was no reply.
     */
    private Handler submitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseBean baseBeanResult = (BaseBean) msg.obj;
            if (baseBeanResult != null && baseBeanResult.success == 1) {
                if (TextUtils.isEmpty(baseBeanResult.msg)) {
                    MentionUtil.showToast(AuthenticationAllActivity.this, "提交成功,我们会在三个工作日审核完成");
                } else MentionUtil.showToast(AuthenticationAllActivity.this, baseBeanResult.msg);
                finish();
            } else {
                MentionUtil.showToast(AuthenticationAllActivity.this, baseBeanResult == null ? "网络异常，请稍后重试" : baseBeanResult.error);
            }
        }
    };
    private Authentication authentication;
    /**
     * Handles the reply to the record request made in onCreate; the reply is also kept in the
     * authentication field.
     */
    private Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            authentication = (Authentication) msg.obj;
            // Only a success reply fills the form. Any other reply, or none (null), leaves the
            // fields and both upload flags unchanged.
            if (authentication != null && authentication.success == 1) {
                if (!TextUtils.isEmpty(authentication.list.title)) {
                    companyNameEdit.setText(authentication.list.title);
                }

                // The substring calls need expire_time to have at least eight characters in year,
                // month, day order; the view then shows it hyphenated.
                if (!TextUtils.isEmpty(authentication.list.expire_time)) {
                    // 20400228
                    String year = authentication.list.expire_time.substring(0, 4);
                    String month = authentication.list.expire_time.substring(4, 6);
                    String day = authentication.list.expire_time.substring(6, 8);
                    companyTimeView.setText(year + "-" + month + "-" + day);

                    // A long-term date is written by the long-term button as the current year plus
                    // 100. For example, if the current year is Y, a stored year of Y+100 minus 100
                    // gives Y, so the row shows long-term and the date row is disabled and greyed.
                    // Any other year shows non-long-term and keeps the row editable.
                    int y = Integer.valueOf(year) - 100;
                    int now = Calendar.getInstance().get(Calendar.YEAR);
                    if (y == now){
                        ((TextView) findViewById(R.id.tv_time_line)).setText("长期");
                        findViewById(R.id.rlCompanyTime).setEnabled(false);
                        findViewById(R.id.rlCompanyTime).setBackgroundResource(com.zhen22.base.R.color.gray_btn_color);
                    }else{
                        ((TextView) findViewById(R.id.tv_time_line)).setText("非长期");
                        findViewById(R.id.rlCompanyTime).setEnabled(true);
                        findViewById(R.id.rlCompanyTime).setBackgroundResource(0);
                    }
                }

                // photo1 is the licence slot (logoView) and photo4 the card slot (logo2View),
                // matching the names uploadPhotos sends. A missing card photo restores the
                // placeholder drawable; a missing licence only clears the flag.
                if (!TextUtils.isEmpty(authentication.list.photo1)) {
                    companyLicenseUploaded = 1;
                    imageLoader.displayImage(authentication.list.photo1, logoView);
                } else {
                    companyLicenseUploaded = 0;
                }
                if (!TextUtils.isEmpty(authentication.list.photo4)) {
                    idCardUploaded = 1;
                    imageLoader.displayImage(authentication.list.photo4, logo2View);
                } else {
                    idCardUploaded = 0;
                    logo2View.setImageResource(R.drawable.id_card);
                }
            }
        }
    };
    /**
     * Holds the file URI string of the most recent camera or album target; the photo dialog
     * rebuilds it on each choice.
     */
    private String photoUriString = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.logo_default_company)
                .showImageOnFail(R.drawable.logo_default_company)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out_five_s);

        // Loads the existing record for the stored uid; loadHandler fills the form when the reply
        // arrives.
        map.put("uid", SharedPreferenceUtil.getInfoString(this, "dz_uid"));
        CommonController.getInstance().post("https://api.recruit.example/FastRecruit/getAuthenticationList", map,
                this, loadHandler, Authentication.class);

        // Builds an initial target URI so that cameraUri is non-null before any dialog choice;
        // handleReturnImage checks cameraUri for both the crop and the album result.
        fileName = generateFileName();
        photoUriString = "file://" + Environment.getExternalStorageDirectory()
                + "/" + fileName + "xiaoma.jpg";
        cameraUri = Uri.parse(photoUriString);
        albumUri = Uri.parse(photoUriString);
        // Reads state and submitButton, both set in init, so init must already have run by this
        // point. State "1" and "2" disable the button; "2" also hides the edit icons and disables
        // both photo rows, and "3" keeps the button enabled for a new upload.
        if ("1".equals(state)) {
            submitButton.setEnabled(false);
            submitButton.setBootstrapBrand(DefaultBootstrapBrand.SECONDARY);
            submitButton.setText("审核中");
        }
        if ("2".equals(state)) {
            submitButton.setEnabled(false);
            submitButton.setBootstrapBrand(DefaultBootstrapBrand.INFO);
            submitButton.setText("审核已通过");
            iconView.setVisibility(View.GONE);
            icon2View.setVisibility(View.GONE);
            findViewById(R.id.rlCompanyInfo).setEnabled(false);
            findViewById(R.id.rlUserInfo).setEnabled(false);
            findViewById(R.id.rl_01).setVisibility(View.INVISIBLE);
            findViewById(R.id.rl_02).setVisibility(View.INVISIBLE);
        }
        if ("3".equals(state)) {
            submitButton.setEnabled(true);
            submitButton.setBootstrapBrand(DefaultBootstrapBrand.WARNING);
            submitButton.setText("重新上传");
        }
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.authentication_all_activity);
    }

    @Override
    public void init() {

        // Reads the extras first, because onCreate checks state after this method has run.
        Intent intent = getIntent();
        state = intent.getStringExtra("state1");
        logoUrl = intent.getStringExtra("logo1");
        authenticationTitle = intent.getStringExtra("authentication_title");
        titleView = (TextView) findViewById(R.id.tvTop);
        authenticationTitleView = (TextView) findViewById(R.id.tvAuthenticationTitle);
        companyTimeView = (TextView) findViewById(R.id.tvCompanyTime);

        titleView.setText("身份认证");

        backView = (ImageView) findViewById(R.id.ivBack);
        scrollView = (ScrollView) findViewById(R.id.sv);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (TextUtils.isEmpty(authenticationTitle)) authenticationTitleView.setText("请上传法人或负责人身份证");
        else authenticationTitleView.setText(authenticationTitle);

        companyNameEdit = (EditText) findViewById(R.id.etCompanyName);
        logoView = (ImageView) findViewById(R.id.ivAuthentication_logo);
        iconView = (ImageView) findViewById(R.id.ivAuthentication_icon);
        icon2View = (ImageView) findViewById(R.id.ivAuthentication_icon2);
        logo2View = (ImageView) findViewById(R.id.ivAuthentication_logo2);

        phoneNumberView = (TextView) findViewById(R.id.tvPhoneNumber);
        phoneNumberView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                startActivity(phoneIntent);
            }
        });
        findViewById(R.id.rlCompanyInfo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog opens only when all three permissions are granted. photoType is set
                // before the dialog, so the later result and upload reply know which photo is
                // meant. The preference written here is the slot index that handlePickedImage
                // parses.
                new RxPermissions(AuthenticationAllActivity.this).request(android.Manifest.permission.CAMERA,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {
                                photoType = 1;
                                showPhotoChooseDialog();
                                SharedPreferenceUtil.putInfoString(AuthenticationAllActivity.this, "certificate_number", "0");
                            }
                        });
            }
        });
        findViewById(R.id.rlUserInfo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new RxPermissions(AuthenticationAllActivity.this).request(
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {
                                photoType = 2;
                                showPhotoChooseDialog();
                                SharedPreferenceUtil.putInfoString(AuthenticationAllActivity.this, "certificate_number", "0");
                            }
                        });
            }
        });

        // Opens the wheel date picker; the row is disabled once long-term is chosen or loaded.
        findViewById(R.id.rlCompanyTime).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });
        findViewById(R.id.rl_time_line).setOnClickListener(this::onTimeLineClicked);

        submitButton = (BootstrapButton) findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: card flag, licence flag, date, company name; the first
                // failure shows a toast and stops, so nothing is posted until all pass.
                if(idCardUploaded ==0){
                    MentionUtil.showToast(AuthenticationAllActivity.this,"上传名片");
                    return;
                }
                if (companyLicenseUploaded == 0) {
                    MentionUtil.showToast(AuthenticationAllActivity.this, "上传营业执照");
                    return;
                }
                companyTime = companyTimeView.getText().toString().trim();
                if (TextUtils.isEmpty(companyTime)) {
                    MentionUtil.showToast(AuthenticationAllActivity.this, "请选择营业执照时间");
                    return;
                }
                String companyName = companyNameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(companyName)) {
                    MentionUtil.showToast(AuthenticationAllActivity.this, "请输入企业名称");
                    return;
                }
                // Removes the hyphens so the date is sent in the same form loadHandler reads back;
                // for example "2040-02-28" becomes "20400228".
                companyTime = companyTime.replaceAll("-", "");
                map.put("company_time", companyTime);
                map.put("company_name", companyName);

                CommonController.getInstance().post("https://api.recruit.example/Company/addAuthenticationInfo", map,
                        AuthenticationAllActivity.this, submitHandler, BaseBean.class);
            }
        });
    }

    private void onTimeLineClicked(View view) {
        showTimeLineDialog();
    }

    private boolean isLongTerm = true;
    /**
     * Shows a bottom sheet with two choices that switch the expiry row between a user-picked date
     * and a fixed long-term date.
     */
    private void showTimeLineDialog() {
        View contentView = getLayoutInflater().inflate(
                R.layout.dialog_auth_time_line, null);
        Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStylePhoto);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The window takes the full width and the height of its content, with x 0 and y set to the
        // display height; these attributes take effect through onWindowAttributesChanged below.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentView.findViewById(R.id.btn_short).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                isLongTerm = true;
                // The non-long-term choice clears the date, so the submit check fails until a date
                // is picked, and it re-enables the date row.
                companyTimeView.setText("");
                findViewById(R.id.rlCompanyTime).setEnabled(true);
                findViewById(R.id.rlCompanyTime).setBackgroundResource(0);
                ((TextView) findViewById(R.id.tv_time_line)).setText("非长期");
            }
        });
        contentView.findViewById(R.id.btn_long).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Writes a date 100 years ahead, for example year Y gives (Y+100)-12-30, which
                // loadHandler later recognises as long-term by subtracting 100. The date row is
                // disabled so the picker cannot replace it.
                int y = Calendar.getInstance().get(Calendar.YEAR) + 100;
                companyTimeView.setText(y + "-12-30");
                isLongTerm = false;
                findViewById(R.id.rlCompanyTime).setEnabled(false);
                findViewById(R.id.rlCompanyTime).setBackgroundResource(com.zhen22.base.R.color.gray_btn_color);
                ((TextView) findViewById(R.id.tv_time_line)).setText("长期");
            }
        });
        dialog.onWindowAttributesChanged(wl);

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    /**
     * Offers cancel, album or camera. Both photo choices make a new file name so each capture gets
     * its own target URI.
     */
    private void showPhotoChooseDialog() {

        View contentView = getLayoutInflater().inflate(
                R.layout.photo_choose_dialog, null);
        // 定义Dialog布局和参数
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStylePhoto);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        //set width 和 height
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentView.findViewById(R.id.btnCancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        contentView.findViewById(R.id.btnAlbum).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only albumUri is rebuilt here; the album result reads the picked image from the
                // returned intent data, not from this URI.
                fileName = generateFileName();
                photoUriString = "file://" + Environment.getExternalStorageDirectory()
                        + "/" + fileName + "xiaoma.jpg";
                albumUri = Uri.parse(photoUriString);
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 5);
                dialog.cancel();
            }
        });
        contentView.findViewById(R.id.btnCamera).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera writes the full image to cameraUri via EXTRA_OUTPUT, and request code
                // 1 sends the result on to the crop step.
                fileName = generateFileName();
                photoUriString = "file://" + Environment.getExternalStorageDirectory()
                        + "/" + fileName + "xiaoma.jpg";

                cameraUri = Uri.parse(photoUriString);
                if (cameraUri == null) {
                    HttpLog.e("AuthenticationCertificateActivity", "image uri is null");
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                startActivityForResult(intent, 1);
                dialog.cancel();
            }
        });
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent imageReturnIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 1:
                        // photo taken with the camera: crop it next
                        cropImage(cameraUri, 750, 500, 3);
                        break;
                    case 3:
                        handleReturnImage(requestCode, imageReturnIntent);
                        break;
                    case 5:
                        handleReturnImage(requestCode, imageReturnIntent);
                        break;
                }
                break;
            case Activity.RESULT_CANCELED:
                break;
        }
    }

    /**
     * uri 转化为 bitmap
     */
    private Bitmap decodeUri(Uri selectedImage) {
        // try-with-resources closes the stream; the method returns null when the stream cannot be
        // opened or BitmapFactory cannot decode it.
        try (InputStream in = getContentResolver().openInputStream(selectedImage)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 裁剪图片方法实现
     */
    private void cropImage(Uri uri, int outputX, int outputY, int requestCode) {

        // The crop writes its output back over the source URI and return-data is false, so the
        // cropped image is read from cameraUri when request code 3 returns.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }

    private void handleReturnImage(final int requestCode, final Intent imageReturnIntent) {
        switch (requestCode) {
            case 3:
                // After the crop, the image is decoded from the camera file, a copy is saved as
                // "photo.jpg", and the file URI itself goes to handlePickedImage.
                if (cameraUri != null) {
                    bitmap = decodeUri(cameraUri);
                    Log.i("aab", "CROP_BIG_PICTURE imageUri" + cameraUri);
                    savedPhotoPath = ImageDispose.saveMyBitmap(bitmap, "photo.jpg");
                    handlePickedImage(cameraUri);
                }
                break;
            case 5:
                // A gallery pick is decoded from the URI in the returned intent, and that URI, not
                // albumUri, goes to handlePickedImage.
                if (cameraUri != null) {
                    bitmap = decodeUri(imageReturnIntent.getData());
                    Log.i("aab", "CHOOSE_BIG_PICTURE imageUriPhoto" + albumUri);
                    savedPhotoPath = ImageDispose.saveMyBitmap(bitmap, "photo.jpg");
                    handlePickedImage(imageReturnIntent.getData());
                }
                break;
        }
    }

    private void handlePickedImage(Uri uri) {
        // The preference must hold a number, or Integer.valueOf throws; the permission callbacks
        // write "0", which is also the only valid index into the one-slot imagePaths.
        String whichString = SharedPreferenceUtil.getInfoString(this, "certificate_number");
        Log.i("aad", "whichString ===>" + whichString);
        int which = Integer.valueOf(whichString);
        // A gallery pick may be a content URI, whose path is no file; the saved bitmap copy is
        // used then.
        imagePaths[which] = "file".equals(uri.getScheme()) ? uri.getPath() : savedPhotoPath;
        Log.i("aab", "pathString =" + savedPhotoPath);
        Log.i("aab", "uri.getPath() =" + uri.getPath());
        Log.i("aab", "path =" + photoUriString);

        // Only slot 0 shows the image and starts the upload; the view and hidden edit icon follow
        // photoType, 1 for the licence views and otherwise the card views.
        if (which == 0) {
            if (photoType == 1) {
                // For the licence, the slot points to the bitmap copy saved as "photo.jpg". For
                // the card it keeps the path set above.
                imagePaths[which] = savedPhotoPath;
                imageLoader.displayImage(uri.toString(), logoView,imageOptions);
                iconView.setVisibility(View.GONE);
            } else {
                imageLoader.displayImage(uri.toString(), logo2View,imageOptions);
                icon2View.setVisibility(View.GONE);
            }
            uploadPhotos();
        }
    }

    private void uploadPhotos() {
        // Stops with a toast when slot 0 has no path.
        if (TextUtils.isEmpty(imagePaths[0])) {
            MentionUtil.showToast(this, "请上传营业执照");
            return;
        }

        List<UploadImageInfo> imageInfos = new ArrayList<>();
        for (int i = 0; i < imagePaths.length; i++) {
            UploadImageInfo imageUploadBean = new UploadImageInfo();
            // The upload field name follows photoType: "photo1" for the licence, otherwise
            // "photo4", the same names loadHandler reads.
            if (photoType == 1) imageUploadBean.imageName = "photo1";
            else imageUploadBean.imageName = "photo4";
            imageUploadBean.imagePath = imagePaths[i];
            imageInfos.add(imageUploadBean);
        }
        CommonController.getInstance().uploadImages("https://api.recruit.example/FastRecruit/addCAuthPhoto", this,
                certificateHandler, imageInfos, CertificateResp.class);
    }

    private String generateFileName() {
        // Builds "X" plus ten digits of month, day, hour, minute and second, plus a two-digit
        // random suffix, for 13 characters in all.
        SimpleDateFormat formatter = new SimpleDateFormat("MMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String fileName = "X" + formatter.format(curDate);
        // Math.random() * 89 + 10 lies in [10, 99), so the cast gives 10 to 98 and the suffix
        // always has two digits.
        int ran = (int) (Math.random() * 89 + 10);
        fileName += String.valueOf(ran);
        return fileName;
    }

    @Override
    public void onBackPressed() {
        // Removes the local photo file before leaving, the same cleanup done after a successful
        // upload.
        deleteTempFiles();
        this.finish();
        super.onBackPressed();
    }

    /**
     * Deletes each non-empty path that still exists on disk; empty slots and files already gone
     * are skipped.
     */
    private void deleteTempFiles() {
        for (int i = 0; i < imagePaths.length; i++) {
            if (!TextUtils.isEmpty(imagePaths[i])) {
                File file = new File(imagePaths[i]);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    private void showDatePickerDialog() {
        View dialogView = getLayoutInflater().inflate(
                R.layout.birthday_layout, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        ImageView imageViewDialogBack = (ImageView) dialogView.findViewById(R.id.ivDialogBack);
        imageViewDialogBack.setVisibility(View.VISIBLE);
        TextView textViewTop = (TextView) dialogView.findViewById(R.id.tvTop);
        textViewTop.setText("设置有效期");
        textViewTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final TextView textViewTime = (TextView) dialogView.findViewById(R.id.tvTimeBirthday);
        textViewTime.setTypeface(Common.getTypeFace(this));
        dialogView.findViewById(R.id.btnConfirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int color = getResources().getColor(R.color.all_education_item);
                // Confirm stores the picked date and shows it with a colour and fade. On submit
                // the date is read back from companyTimeView, not from this field.
                companyTime = wheelPicker.getTime();
                setTextWithAnimation(companyTimeView, wheelPicker.getTime(), color);
                dialog.dismiss();
            }
        });
        // A new picker is built for each dialog; its change callback keeps the preview text at the
        // top in step with the wheels.
        wheelPicker = new WheelMainCompany(dialogView,
                new WheelMainCompany.UpdateDateEvent() {

                    @Override
                    public void eventType() {
                        textViewTime.setText(wheelPicker.getTime());
                    }
                }, this);
        String companyTimeString = companyTimeView.getText().toString();
        // With no date chosen yet, the preview and the picker both show a fixed date.
        if (companyTimeString.equals("请选择") || companyTimeString.isEmpty()) {
            String dateString = "2017-07-15";
            textViewTime.setText(dateString);
            // The picker takes the year as an offset from 1940 and zero-based month and day:
            // "2017-07-15" becomes 77, 6, 14.
            wheelPicker.initDateTimePicker(2017 - 1940, 6, 14);
        } else {
            String[] dateStrings = companyTimeString.split("-");
            textViewTime.setText(companyTimeString);
            // Expects the shown date to split on "-" into year, month and day, as both the load
            // reply and the long-term choice write it; each part is converted the same way as
            // above.
            wheelPicker.initDateTimePicker(Integer.parseInt(dateStrings[0]) - 1940, Integer.parseInt(dateStrings[1]) - 1, Integer.parseInt(dateStrings[2]) - 1);
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.onWindowAttributesChanged(wl);

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Sets the text and colour first, then plays fadeAnimation, which onCreate loads from
     * fade_out_five_s.
     */
    private void setTextWithAnimation(final TextView textView, final String text, final int color) {
        textView.setText(text);
        textView.setTextColor(color);
        textView.startAnimation(fadeAnimation);
    }

}
