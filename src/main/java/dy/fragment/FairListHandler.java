/*
 * Handles the fair-list reply on the main thread. A successful reply with at least one fair goes
 * to the fragment and hides the empty layout; any other reply shows the empty layout.
 */
package dy.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import dy.bean.PinResp;
import dy.util.MentionUtil;

/**
 * Reply of job/app/fair/list: the fairs, or the empty layout when there are none.
 */
public class FairListHandler extends Handler {
    private final PinFragment fragment;

    public FairListHandler(PinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        PinResp resp = (PinResp) msg.obj;
        // Success needs code 1 and a non-empty fair_list; a null reply or an empty successful list
        // shows the empty layout with no toast.
        if (resp != null && resp.code == 1 && resp.data != null && resp.data.fair_list != null
                && !resp.data.fair_list.isEmpty()) {
            PinFragment.showFairList(fragment, resp);
            PinFragment.getEmptyLayout(fragment).setVisibility(View.GONE);
        } else {
            PinFragment.getEmptyLayout(fragment).setVisibility(View.VISIBLE);
            // Only a reply whose code is not 1 toasts the server's msg.
            if (resp != null && resp.code != 1) {
                MentionUtil.showToast(fragment.context, resp.msg);
            }
        }
    }
}
