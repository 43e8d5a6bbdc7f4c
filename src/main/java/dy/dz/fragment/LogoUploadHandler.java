/*
 * Handles the logo upload reply: on success it shows the bitmap HomeFragment kept for the upload,
 * otherwise it toasts an error.
 */
package dy.dz.fragment;

import android.os.Handler;
import android.os.Message;

import dy.bean.BaseBean;
import dy.util.MentionUtil;

/**
 * Reply of uploadCompanyLogo: shows the cropped logo on success, the server's error otherwise.
 */
public class LogoUploadHandler extends Handler {
    private final HomeFragment fragment;

    public LogoUploadHandler(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        BaseBean resp = (BaseBean) msg.obj;
        if (resp != null && resp.success == 1) {
            // The bitmap is read from the fragment when the reply arrives, not when the upload
            // began.
            HomeFragment.getLogoView(fragment).setImageBitmap(HomeFragment.getLogoBitmap(fragment));
        } else if (fragment.getActivity() != null) {
            MentionUtil.showToast(fragment.getActivity(), resp == null ? "网络异常，请稍后重试" : resp.error);
        }
    }
}
