package unnamed;

import android.os.Handler;
import android.os.Message;

import dy.bean.UpdateResp;
import dy.fragment.SettingFragment;
import dy.util.ACache;

/**
 * Reply of checkUpdate: kept as "updateResp", which the next update check reads first.
 */
public class UpdateCheckHandler extends Handler {
    private final SettingFragment fragment;

    public UpdateCheckHandler(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        UpdateResp resp = (UpdateResp) msg.obj;
        if (resp == null) {
            return;
        }
        SettingFragment.setUpdateResp(fragment, resp);
        ACache.get(fragment.context).put("updateResp", resp);
    }
}
