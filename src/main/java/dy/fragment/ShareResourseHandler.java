/*
 * Stores the share-resource reply in the fragment whatever its success flag, so ShareClickListener
 * can read it. A failed reply also toasts the server's error, and a null reply is dropped, so it
 * replaces nothing.
 */
package dy.fragment;

import android.os.Handler;
import android.os.Message;

import dy.bean.ShareResourseResp;
import dy.util.MentionUtil;

/**
 * Reply of getShareResourse for SettingFragment's share row (as MyFragment's shareHandler).
 */
public class ShareResourseHandler extends Handler {
    private final SettingFragment fragment;

    public ShareResourseHandler(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        ShareResourseResp resp = (ShareResourseResp) msg.obj;
        if (resp == null) {
            return;
        }
        SettingFragment.setShareResourse(fragment, resp);
        if (resp.success != 1) {
            MentionUtil.showToast(fragment.context, resp.error);
        }
    }
}
