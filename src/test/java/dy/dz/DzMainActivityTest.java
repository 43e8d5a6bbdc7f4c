/*
 * Checks that the employer main screen switches between its recruit and home fragments, which it
 * finds by the tags "recruit" and "home". The test logs an employer in through preferences, starts
 * the backend, and idles the main looper after each click. The fragments are only hidden, never
 * removed, so the same instances are checked again after each switch along with the selected state
 * of the bottom tabs.
 */
package dy.dz;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.zenroro.xiaomei.xm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class DzMainActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
        // Stored before the activity is built, so the screen opens as a logged-in employer.
        DzTests.login("30001", "40001");
    }

    @After
    public void tearDown() {
        TestBackend.stop(server);
    }

    @Test
    public void bottomTabsShowAndHideRecruitAndHome() {
        DzMainActivity activity = Robolectric.buildActivity(DzMainActivity.class).setup().get();
        // Fragment transactions are committed on the main looper; without idling,
        // findFragmentByTag could return null.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment recruit = activity.getSupportFragmentManager().findFragmentByTag("recruit");
        assertTrue(recruit.isVisible());
        assertTrue(activity.findViewById(R.id.tvBottomRecruit).isSelected());

        activity.findViewById(R.id.tvBottomHome).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("home");
        assertTrue(home.isVisible());
        // The recruit fragment is hidden but stays added, so the reference taken earlier can still
        // be checked.
        assertTrue(recruit.isHidden());
        assertTrue(activity.findViewById(R.id.tvBottomHome).isSelected());
        assertFalse(activity.findViewById(R.id.tvBottomRecruit).isSelected());

        // The home page's recruit row goes back to the recruit tab.
        activity.findViewById(R.id.rlHomeRecruit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recruit.isVisible());
        assertTrue(home.isHidden());
        assertTrue(activity.findViewById(R.id.tvBottomRecruit).isSelected());
    }
}
