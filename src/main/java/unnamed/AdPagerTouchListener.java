package unnamed;

import android.view.MotionEvent;
import android.view.View;

import dy.fragment.FindFragment;

/**
 * Touching the banner pager pauses FindFragment's auto-advance; lifting the finger resumes it.
 */
public class AdPagerTouchListener implements View.OnTouchListener {
    private final FindFragment fragment;

    public AdPagerTouchListener(FindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            FindFragment.pauseAutoScroll(fragment);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            FindFragment.resumeAutoScroll(fragment);
        }
        return false;
    }
}
