/*
 * Handles the index reply on the main thread. On success it keeps the reply in the fragment and in
 * the cache, then binds it to the views; on failure it toasts the server's error.
 */
package dy.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import dy.bean.FindResp;
import dy.util.MentionUtil;

/**
 * Reply of getFinderIndex: shown and kept in the cache ("findresp") for the next time.
 */
public class IndexResponseHandler extends Handler {
    private final FindFragment fragment;

    public IndexResponseHandler(FindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // The view is hidden before the null check, so the spinner goes away even when no reply
        // came.
        FindFragment.getLoadingView(fragment).setVisibility(View.GONE);
        FindResp resp = (FindResp) msg.obj;
        if (resp == null) {
            return;
        }
        if (resp.success == 1) {
            FindFragment.setFindResp(fragment, resp);
            fragment.mCache.put("findresp", resp);
            FindFragment.bindResp(fragment, resp);
        } else {
            MentionUtil.showToast(fragment.context, resp.error);
        }
    }
}
