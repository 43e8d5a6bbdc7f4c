/*
 * Robolectric tests of the recruit fragment inside DzMainActivity, each run against a backend
 * started before it and stopped after it. A test logs in (or stays logged out), builds the
 * activity and then waits until the posted page and the history page have both bound their lists.
 * Only after that does it check list contents, tab switching, the page chosen by the
 * "refresh_resume" setting on resume, and the empty views. The fragment is found by its "recruit"
 * tag, and each page's list is found inside the page view.
 */
package dy.dz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenroro.xiaomei.xm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;
import dy.bean.PositionItem;
import dy.dz.fragment.RecruitFragment;
import dy.util.SharedPreferenceUtil;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class RecruitFragmentTest {
    private BackendServer server;

    @Before
    public void setUp() {
        // A fresh backend for every test keeps the jobs each test sees independent of the other
        // tests.
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop(server);
    }

    private static RecruitFragment recruit(DzMainActivity activity) {
        // This relies on the fragment having been added under the tag "recruit". Otherwise the
        // method returns null and the caller fails on first use.
        return (RecruitFragment) activity.getSupportFragmentManager().findFragmentByTag("recruit");
    }

    private static ListView list(View page) {
        return (ListView) page.findViewById(R.id.position_mgr_listview);
    }

    /** Waits until both pages have bound their lists (the list view also counts its footer). */
    private static void waitForBothPages(RecruitFragment fragment) {
        // The null check comes first because the history page may not exist yet. Counts include
        // the footer: 3 on the posted page is two jobs plus the footer, and 12 on history is ten
        // jobs, the "more" row and the footer.
        TestBackend.waitFor(() -> RecruitFragment.getHistoryTabView(fragment) != null
                && list(RecruitFragment.getPostTabView(fragment)).getCount() == 3
                && list(RecruitFragment.getHistoryTabView(fragment)).getCount() == 12);
    }

    @Test
    public void twoPagesOfJobsSwitchedByTheTabs() {
        DzTests.login("30001", "40001");
        DzMainActivity activity = Robolectric.buildActivity(DzMainActivity.class).setup().get();
        RecruitFragment fragment = recruit(activity);
        waitForBothPages(fragment);
        // Posted jobs (status 1), then ten history jobs of eleven and the "more" row.
        assertEquals("服务员", ((PositionItem) list(RecruitFragment.getPostTabView(fragment)).getItemAtPosition(0)).title);
        assertEquals("收银员", ((PositionItem) list(RecruitFragment.getHistoryTabView(fragment)).getItemAtPosition(0)).title);
        // Positions 0 to 9 hold the ten jobs, so position 10 is the "more" row, which has no
        // job_id.
        assertEquals(null, ((PositionItem) list(RecruitFragment.getHistoryTabView(fragment)).getItemAtPosition(10)).job_id);

        ViewPager pager = activity.findViewById(R.id.vpRecruit);
        // The expected colour is read from resources, so the check follows whatever the theme
        // defines as the selected tab colour.
        int selected = activity.getResources().getColor(R.color.tab_text_selected);
        // Each tab click must both move the pager to its page (history 1, publish 0) and give that
        // tab the selected colour.
        activity.findViewById(R.id.tvTabHistory).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(selected, ((TextView) activity.findViewById(R.id.tvTabHistory)).getCurrentTextColor());
        activity.findViewById(R.id.tvTabPublish).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(selected, ((TextView) activity.findViewById(R.id.tvTabPublish)).getCurrentTextColor());
    }

    @Test
    public void resumeRefreshesAndShowsThePageTheSettingNames() {
        DzTests.login("30001", "40001");
        ActivityController<DzMainActivity> controller = Robolectric.buildActivity(DzMainActivity.class).setup();
        RecruitFragment fragment = recruit(controller.get());
        waitForBothPages(fragment);
        ViewPager pager = controller.get().findViewById(R.id.vpRecruit);
        Context context = controller.get();
        // Each pair is a "refresh_resume" value and the page index expected after resume. For
        // example, "both_set_current_1" expects page 1. The empty value falls back to page 0.
        String[][] cases = {{"refresh_history", "1"}, {"refresh_publish", "0"}, {"both_set_current_1", "1"},
                {"both_set_current_0", "0"}, {"", "0"}};
        for (String[] c : cases) {
            SharedPreferenceUtil.putInfoString(context, "refresh_resume", c[0]);
            // Pausing and resuming runs the fragment's resume handling, which reads the setting.
            // Idling the main looper then runs any page change it posted before the assertion
            // reads the pager.
            controller.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
            // The case value is the assertion message, so a failure names the setting that
            // produced the wrong page.
            assertEquals(c[0], Integer.parseInt(c[1]), pager.getCurrentItem());
            // Waiting for both lists to refill means every case starts from the same loaded state.
            waitForBothPages(fragment);
        }
        // A refresh that brings no jobs back still empties the history list on screen.
        SharedPreferenceUtil.putInfoString(context, "dz_uid", "");
        SharedPreferenceUtil.putInfoString(context, "companyid", "");
        SharedPreferenceUtil.putInfoString(context, "refresh_resume", "refresh_history");
        controller.pause().resume();
        // The view is held in a local variable so that the lambda below can capture it.
        View history = RecruitFragment.getHistoryTabView(fragment);
        TestBackend.waitFor(() -> history.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
        // A count of 1 is the footer alone, so every job row from the earlier load has been
        // removed.
        assertEquals(1, list(history).getCount());
    }

    @Test
    public void loggedOutBothPagesShowTheEmptyView() {
        // Without a login, both pages are expected to end on their empty view, with no list
        // contents to check.
        DzMainActivity activity = Robolectric.buildActivity(DzMainActivity.class).setup().get();
        RecruitFragment fragment = recruit(activity);
        TestBackend.waitFor(() -> RecruitFragment.getHistoryTabView(fragment) != null
                && RecruitFragment.getHistoryTabView(fragment).findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE
                && RecruitFragment.getPostTabView(fragment).findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
    }
}
