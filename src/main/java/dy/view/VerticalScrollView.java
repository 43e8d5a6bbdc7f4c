/*
 * Remembers where each touch went down and declines to take over a move that has gone farther
 * sideways than up or down.
 */
package dy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/** A ScrollView that leaves horizontal drags to its children (e.g. a ViewPager). */
public class VerticalScrollView extends ScrollView {
    private float downX;
    private float downY;

    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
            // From a down at (100, 100), a move to (130, 110) gives 30 against 10, so the child
            // keeps the gesture. A tie falls through to ScrollView's own check.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
