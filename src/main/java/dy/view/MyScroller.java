/*
 * Slows page slides by making every scroll last DURATION milliseconds, whatever duration the
 * caller asks for.
 */
package dy.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/** A ViewPager scroller that always slides in a fixed, slower time. */
public class MyScroller extends Scroller {
    private static final int DURATION = 1000;

    public MyScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Both overloads pass DURATION, so callers of either one get the same one-second slide.
        super.startScroll(startX, startY, dx, dy, DURATION);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, DURATION);
    }
}
