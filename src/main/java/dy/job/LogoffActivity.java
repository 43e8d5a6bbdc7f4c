/*
 * Closes the user's account after an SMS code check. init reads the stored phone number and wires
 * two buttons. One requests a code of type "destroy" and starts a 60-second countdown on itself.
 * The other checks the typed code, the phone and the agreement box before posting the close
 * request. Both requests are signed with an MD5 token built from phone, timestamp and device id,
 * and their replies arrive at the two Handlers. A successful close runs logoff, which signs out of
 * the chat client, clears stored login state and cached data, and returns to the code-login
 * screen.
 */
package dy.job;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.hyphenate.EMCallBack;
import com.zenroro.xiaomei.xm.R;

import dy.activity.DemoHelper;
import dy.activity.SplashActivity;
import dy.bean.BaseBean;
import dy.bean.CheckCodeResp;
import dy.controller.CommonController;
import dy.dz.DzCheckCodeLoginActivity;
import dy.util.ACache;
import dy.util.BootrapCount;
import dy.util.LoadingViewManager;
import dy.util.MD5;
import dy.util.MentionUtil;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;

/**
 * description: 注销账户
 */
public class LogoffActivity extends BaseActivity {
    /**
     * Holds the stored phone number with whitespace removed; it is used for both requests and
     * shown read-only in etAcount.
     */
    private String phone;

    private EditText codeEdit;

    private CheckBox agreeCheckBox;

    private BootstrapButton getCodeButton;

    // 处理获取验证码接口的返回结果
    private Handler codeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only a null reply is ignored; any other reply shows either the sent toast or the
            // server's error text.
            CheckCodeResp resp = (CheckCodeResp) msg.obj;
            if (resp == null) {
                return;
            }
            if (resp.success == 1) {
                runOnUiThread(this::showCodeSentToast);
            } else {
                runOnUiThread(() -> {
                    showCodeError(resp);
                });
            }
        }

        private void showCodeSentToast() {
            Toast.makeText(LogoffActivity.this, "验证码已发送，请等待", Toast.LENGTH_SHORT).show();
        }

        private void showCodeError(CheckCodeResp resp) {
            Toast.makeText(LogoffActivity.this, resp.error, Toast.LENGTH_SHORT).show();
        }
    };

    private Handler logoffHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseBean resp = (BaseBean) msg.obj;
            if (resp == null) {
                return;
            }
            if (resp.success == 1) {
                MentionUtil.showToast(LogoffActivity.this, "注销成功");
                // logoff finishes its work in an asynchronous callback, so the is_login write
                // below runs right away, before the callback writes the same flag.
                logoff();

                SharedPreferenceUtil.putInfoBoolean(LogoffActivity.this, "is_login", false);

            } else {
                MentionUtil.showToast(LogoffActivity.this, resp.error);
            }
        }
    };

    void logoff() {
        // The progress dialog stays up until the logout callback dismisses it, on success or on
        // error.
        LoadingViewManager.getProgressDialog(this);

        // 退出登录
        DemoHelper.getInstance().logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The cleanup touches views and starts activities, so it is posted to the UI
                // thread.
                runOnUiThread(this::finishLogoff);
            }

            private void finishLogoff() {
                LoadingViewManager.dimissProgressDialog(LogoffActivity.this);

                // Resets the login flags and ids, so the app treats the user as signed out from
                // here on.
                SharedPreferenceUtil.putInfoBoolean(LogoffActivity.this,
                        "is_login", false);
                SharedPreferenceUtil.putInfoBoolean(LogoffActivity.this,
                        "hasMerchant", false);
                SharedPreferenceUtil.putInfoBoolean(LogoffActivity.this,
                        "hasResume", false);
                SharedPreferenceUtil.putInfoBoolean(LogoffActivity.this,
                        "has_identity", false);

                SharedPreferenceUtil.putInfoString(LogoffActivity.this,
                        "userId", "");
                SharedPreferenceUtil.putInfoString(LogoffActivity.this,
                        "companyid", "");
                SharedPreferenceUtil.putInfoString(LogoffActivity.this,
                        "checkcode", "");

                // Drops cached server replies tied to the closed account.
                ACache.get(LogoffActivity.this).remove(
                        "GetDidResp");
                ACache.get(LogoffActivity.this).remove(
                        "RecruitBaseResp");
                ACache.get(LogoffActivity.this).remove(
                        "findresp");

                openActivity(DzCheckCodeLoginActivity.class);
                // activity结束前退出所有activity，防止登录成功后，回退到已退出的activity
                ScreenManager.getScreenManager().popAllActivityExceptOne(SplashActivity.class);

                finish();
            }

            @Override
            public void onError(int code, String message) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        LoadingViewManager.dimissProgressDialog(LogoffActivity.this);
                        // On failure nothing is cleared and the user stays on this screen.
                        MentionUtil.showToast(LogoffActivity.this, "unbind devicetokens failed");
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

        });
    }

    @Override
    public void init() {
        // Trims the number and then strips spaces, so a stored "138 0000 0000" becomes
        // "13800000000".
        phone = SharedPreferenceUtil.getInfoString(this, "phone").trim()
                .replace(" ", "").replace(" ", "");
        ((TextView) findViewById(R.id.tvTop)).setText("注销账号");
        ((TextView) findViewById(R.id.etAcount)).setText(phone);
        codeEdit = (EditText) findViewById(R.id.etCode);

        agreeCheckBox = (CheckBox) findViewById(R.id.cb);

        getCodeButton = (BootstrapButton) findViewById(R.id.btnGetCode);
        getCodeButton.setOnClickListener(view -> onGetCodeClicked(view));

        findViewById(R.id.tvLogoff).setOnClickListener(view -> onLogoffClicked(view));

    }

    private void onGetCodeClicked(View v) {
        if (TextUtils.isEmpty(phone)) {
            MentionUtil.showToast(this, "手机号不能为空");
            return;
        }
        sendVerifyCode(phone);
        codeEdit.requestFocus();
    }

    private void onLogoffClicked(View v) {
        String code = codeEdit.getText().toString().trim();
        // Checks run in the order code, phone, agreement; the first one that fails shows its toast
        // and no request is sent.
        if (TextUtils.isEmpty(code)) {
            MentionUtil.showToast(this, "请输入验证码");
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            MentionUtil.showToast(this, "手机号不能为空");
            return;
        }

        if (!agreeCheckBox.isChecked()) {
            MentionUtil.showToast(this, "请阅读并知晓注销协议");
            return;
        }

        sendLogoffRequest(code);

    }

    private void sendLogoffRequest(String code) {
        String timestamp = "" + System.currentTimeMillis();
        String deviceId = Utility.getDeviceId(this);
        // The string hashed is phone, timestamp, device id and "msg" run together. For example,
        // phone "1380", timestamp "1000" and device "ab" hash "13801000abmsg". The same timestamp
        // and device id are sent alongside it.
        String token = MD5.getMD5(phone + timestamp + deviceId + "msg");
        map.put("mobile", phone);
        map.put("token", token);
        map.put("timestamp", timestamp);
        map.put("uid", deviceId);
        map.put("code_type", "destroy");
        map.put("code", code);
        CommonController.getInstance().post("http://api.recruit.example/UCenter/destroy_action", map, this,
                logoffHandler, BaseBean.class);
    }

    private void sendVerifyCode(String phone) {
        // Disables the button first; BootrapCount then counts 60 s in 1 s ticks against this same
        // button.
        getCodeButton.setEnabled(false);
        BootrapCount count = new BootrapCount(this, 60 * 1000, 1000, getCodeButton);
        count.start();
        String timestamp = "" + System.currentTimeMillis();
        String deviceId = Utility.getDeviceId(this);
        String token = MD5.getMD5(phone + timestamp + deviceId + "msg");
        map.put("mobile", phone);
        // This request names its fields msg_token and openudid, where the close request uses token
        // and uid.
        map.put("msg_token", token);
        map.put("timestamp", timestamp);
        map.put("openudid", deviceId);
        map.put("code_type", "destroy");
        CommonController.getInstance().post("http://api.recruit.example/Message/send_msg", map, this,
                codeHandler, CheckCodeResp.class);
    }


    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_logoff);
    }
}
