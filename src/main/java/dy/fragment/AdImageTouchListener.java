/*
 * Pauses FindFragment's banner auto-advance while a finger is down or moving on an image, and
 * resumes it on lift or cancel.
 */
package dy.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching a banner image pauses FindFragment's auto-advance; lifting the finger resumes it.
 */
public class AdImageTouchListener implements View.OnTouchListener {
    private final FindFragment fragment;

    public AdImageTouchListener(FindFragment fragment) {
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
        // Returning false leaves the event unconsumed, so the image's own click and the pager's
        // swipe still see it.
        return false;
    }
}
