package dy.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * FindFragment's banner: every 3 s the next page, unless a touch has paused it (then the next
 * resume starts it again).
 */
public class AutoScrollHandler extends Handler {
    private final FindFragment fragment;

    public AutoScrollHandler(FindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            if (!FindFragment.isAutoScrollPaused(fragment)) {
                int page = (FindFragment.getCurrentPage(fragment) + 1) % FindFragment.getAdViews(fragment).size();
                FindFragment.setCurrentPage(fragment, page);
                FindFragment.getAdPager(fragment).setCurrentItem(page);
                sendEmptyMessageDelayed(0, 3000L);
            } else {
                FindFragment.setAutoScrollPending(fragment, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
