/*
 * Checks the guide screen of LoginActivity under Robolectric. Its pager turns pages on the main
 * looper's clock with no touch, and the row of dots marks the current page. The test also sends a
 * touch and a hand-set page, then clicks the login and register buttons to see which screen each
 * starts. A second test destroys the activity at once and checks that the pager stays put.
 */
package dy.job;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenroro.xiaomei.xm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import dy.dz.DzCheckCodeLoginActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Moves the main looper's fake clock forward and runs every task that falls due in that span.
     * No real time passes, so paging delays cost nothing.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void theGuidePagesByItselfAndByTouchWithItsDotsAndItsButtonsOpen() {
        // setup() takes the activity through create, start and resume, so the pager and dots are
        // laid out before any time passes.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.guide_activity_viewpager);
        LinearLayout dots = a.findViewById(R.id.bannerIndexLayout);
        assertEquals(3, dots.getChildCount());
        // Three seconds bring page 1 and two more, five in all, bring page 2. Each automatic turn
        // must therefore fall within those windows.
        idle(3);
        assertEquals(1, pager.getCurrentItem());
        idle(2);
        assertEquals(2, pager.getCurrentItem());
        // Drawables are compared by constant state because each getDrawable call can give a new
        // object for the same resource. The current-page image must sit on the third dot.
        assertEquals(a.getResources().getDrawable(R.drawable.focus_slider_white_current).getConstantState(),
                ((ImageView) dots.getChildAt(2)).getDrawable().getConstantState());

        // A lone ACTION_DOWN at (0, 0) on the pager's first child, with no UP after it. Two more
        // seconds must still leave page 2.
        pager.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle(2);
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(a.getResources().getDrawable(R.drawable.focus_slider_white_current).getConstantState(),
                ((ImageView) dots.getChildAt(0)).getDrawable().getConstantState());

        a.findViewById(R.id.btnLogin).performClick();
        // getNextStartedActivity takes the intent off the queue, so the register check below sees
        // only the intent its own click started.
        assertEquals(DzCheckCodeLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.btnRegister).performClick();
        assertEquals(VerifyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theGuideStopsPagingOnceClosed() {
        // The activity is destroyed right after setup. Three seconds later the pager must still be
        // on page 0, where the first test is already on page 1.
        ViewPager pager = Robolectric.buildActivity(LoginActivity.class).setup().destroy().get()
                .findViewById(R.id.guide_activity_viewpager);
        idle(3);
        assertEquals(0, pager.getCurrentItem());
    }
}
