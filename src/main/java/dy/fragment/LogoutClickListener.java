/*
 * Logs out of the chat service on tap. A progress dialog shows for the whole call. On success the
 * stored user data is cleared and the check-code login screen starts; on error a toast is shown.
 * Both callbacks move to the UI thread before acting, because they touch dialogs and start or
 * finish activities.
 */
package dy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.hyphenate.EMCallBack;

import dy.activity.DemoHelper;
import dy.activity.SplashActivity;
import dy.dz.DzCheckCodeLoginActivity;
import dy.util.ACache;
import dy.util.LoadingViewManager;
import dy.util.MentionUtil;
import dy.util.ScreenManager;
import dy.util.Utility;

/**
 * The logout row: logs out as LogoffActivity does and returns to the login screen.
 */
public class LogoutClickListener implements View.OnClickListener {
    private final SettingFragment fragment;

    public LogoutClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Captured once, so both callbacks use the same activity even if the fragment detaches in
        // the meantime.
        final Activity activity = fragment.getActivity();
        LoadingViewManager.getProgressDialog(activity);
        DemoHelper.getInstance().logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingViewManager.dimissProgressDialog(activity);
                        // User data is cleared before the login screen starts and the other
                        // screens are popped.
                        Utility.cleanUserData(activity, null, ACache.get(activity));
                        activity.startActivity(new Intent(activity, DzCheckCodeLoginActivity.class));
                        // Closes every tracked screen except SplashActivity, and then this
                        // activity finishes itself.
                        ScreenManager.getScreenManager().popAllActivityExceptOne(SplashActivity.class);
                        activity.finish();
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingViewManager.dimissProgressDialog(activity);
                        // Stored user data is left as it was on failure.
                        MentionUtil.showToast(activity, "unbind devicetokens failed");
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
