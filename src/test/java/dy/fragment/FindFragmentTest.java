/*
 * Robolectric tests of the find page in MainActivity: the banner pager and its indicator dots, the
 * icon grid, the title and the loading mask. They also cover the reply cached in ACache under
 * "findresp", auto-advance every three seconds and the pause while the banner is touched.
 * openLoaded treats the pager having an adapter as the sign that the reply has been bound, and
 * every test waits on it first.
 */
package dy.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroro.xiaomei.xm.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import dy.bean.FindResp;
import dy.job.MainActivity;
import dy.util.ACache;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop(server);
    }

    private ViewPager openLoaded(MainActivity activity) {
        ViewPager pager = activity.findViewById(R.id.fragment_find_ad_pager);
        // The adapter is set only once a reply has been bound, so its presence marks the page as
        // loaded.
        TestBackend.waitFor(() -> pager.getAdapter() != null);
        return pager;
    }

    @Test
    public void showsBannerAndIconsAdvancesEveryThreeSecondsAndKeepsTheReply() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = openLoaded(activity);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.fragment_find_ad_indicator_layout)).getChildCount());
        GridView grid = activity.findViewById(R.id.fragment_find_gridview);
        assertEquals(3, grid.getAdapter().getCount());
        // The row is built straight from the adapter, so its title can be read without scrolling
        // the grid.
        View icon = grid.getAdapter().getView(1, null, grid);
        assertEquals("招聘会", ((TextView) icon.findViewById(R.id.item_icon_grid_title)).getText().toString());
        assertEquals("发现", ((TextView) activity.findViewById(R.id.common_title_text)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.common_loading_mask_layout).getVisibility());
        // The cached reply checked here is the one the second half of this test and the next test
        // rely on.
        assertNotNull(ACache.get(activity).getAsObject("findresp"));

        assertEquals(0, pager.getCurrentItem());
        // idleFor moves the main looper clock ahead and runs the scheduled advance. With two
        // pictures the index goes 0 to 1, then wraps back to 0.
        shadowOf(getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());
        shadowOf(getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(0, pager.getCurrentItem());

        // next time: the cached reply is shown without the backend
        TestBackend.stop(server);
        server = null;
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the work posted during setup that binds the cached reply.
        shadowOf(getMainLooper()).idle();
        ViewPager cachedPager = again.findViewById(R.id.fragment_find_ad_pager);
        assertEquals(2, cachedPager.getAdapter().getCount());
    }

    @Test
    public void aLaterReplyWithMorePicturesGetsAsManyDots() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        openLoaded(activity);
        FindResp resp = (FindResp) ACache.get(activity).getAsObject("findresp");
        // Appending a copy of the first picture makes three. Rebinding through the static bindResp
        // must rebuild the dots to match, three rather than the two from the first reply.
        resp.list.adimageList.add(resp.list.adimageList.get(0));
        FindFragment.bindResp((FindFragment) activity.getSupportFragmentManager().findFragmentByTag("find"), resp);
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.fragment_find_ad_indicator_layout)).getChildCount());
    }

    @Test
    public void touchingTheBannerStopsItUntilReleased() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = openLoaded(activity);
        // A press at (5, 5) must hold the banner still. Four seconds is longer than the
        // three-second period, yet the page stays 0.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertEquals(0, pager.getCurrentItem());

        // After release, the advance resumes, and one full period later the page is 1.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());
    }
}
