package dy.fragment;

import android.os.Handler;
import android.os.Message;

import dy.bean.BaseBean;
import dy.util.SharedPreferenceUtil;

/**
 * Reply of User/getUid for PinFragment: a guest keeps the uid it was given (as MyFragment's loginHandler).
 */
public class UidHandler extends Handler {
    private final PinFragment fragment;

    public UidHandler(PinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        BaseBean obj = (BaseBean) msg.obj;
        if (obj != null && !SharedPreferenceUtil.isLogin(fragment.context)) {
            SharedPreferenceUtil.putInfoString(fragment.context, "checkcode", "");
            SharedPreferenceUtil.putInfoString(fragment.context, "uid", obj.uid);
        }
    }
}
