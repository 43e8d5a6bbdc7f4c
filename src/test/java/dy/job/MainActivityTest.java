/*
 * Checks MainActivity's bottom tabs against the test backend. The fragments tagged find and my are
 * shown and hidden in turn, and each tab view's selected state follows. The top padding of
 * main_layout is 0 on the my tab and the status-bar height plus 15 on the find tab.
 */
package dy.job;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;

import com.zenroro.xiaomei.xm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import dy.fragment.FindFragment;
import dy.fragment.MyFragment;
import dy.util.StatusBarUtils;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop(server);
    }

    @Test
    public void tabsShowAndHideTheirFragmentsAndSetTheTopPadding() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the posted fragment transaction, so the "find" fragment can be found by its
        // tag.
        shadowOf(getMainLooper()).idle();
        Fragment find = activity.getSupportFragmentManager().findFragmentByTag("find");
        assertTrue(find instanceof FindFragment && find.isVisible());
        assertTrue(activity.findViewById(R.id.bottomFind).isSelected());

        activity.findViewById(R.id.bottomMy).performClick();
        shadowOf(getMainLooper()).idle();
        Fragment my = activity.getSupportFragmentManager().findFragmentByTag("my");
        assertTrue(my instanceof MyFragment && my.isVisible());
        // The find fragment is hidden, not removed, so the same object is checked again after
        // switching back.
        assertTrue(find.isHidden());
        assertTrue(activity.findViewById(R.id.bottomMy).isSelected());
        assertFalse(activity.findViewById(R.id.bottomFind).isSelected());
        // my page shown: its header reaches the top edge
        assertEquals(0, activity.findViewById(R.id.main_layout).getPaddingTop());

        activity.findViewById(R.id.bottomFind).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(my.isHidden() && find.isVisible());
        assertTrue(activity.findViewById(R.id.bottomFind).isSelected());
        // Back on the find tab, a status-bar height of 24 would need a padding of 39.
        assertEquals(StatusBarUtils.getStatusBarHeight(activity) + 15,
                activity.findViewById(R.id.main_layout).getPaddingTop());
    }
}
