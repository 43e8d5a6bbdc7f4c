package dy.fragment;

import android.os.Handler;
import android.os.Message;

import dy.bean.UpdateResp;
import dy.util.ACache;

/**
 * Reply of checkUpdate: kept as "updateResp", which the next update check reads first. With nothing
 * kept before, the check showed nothing yet, so this reply is shown.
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
        ACache cache = ACache.get(fragment.context);
        if (cache.getAsObject("updateResp") == null) {
            SettingFragment.handleUpdateResponse(fragment, resp);
        }
        cache.put("updateResp", resp);
    }
}
