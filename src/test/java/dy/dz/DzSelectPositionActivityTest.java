/*
 * Checks the position picker, which loads a catalogue in two sections: hot positions first, then
 * industry groups that expand into pages of positions. open builds the screen with an optional
 * "from" extra and waits for both sections. header finds a group header by its string tag. A
 * position is checked with the backend before the posting screen opens, unless the picker came
 * from the store-completion flow, where it finishes with the pick as its result. When it came from
 * login, back opens the employer main.
 */
package dy.dz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zenroro.xiaomei.xm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class DzSelectPositionActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop(server);
    }

    private static DzSelectPositionActivity open(String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DzSelectPositionActivity.class);
        // With no "from" extra the picker acts as the posting entry and checks the store before it
        // opens AddRecruitActivityV2.
        if (from != null) intent.putExtra("from", from);
        DzSelectPositionActivity activity = Robolectric.buildActivity(DzSelectPositionActivity.class, intent).setup().get();
        LinearLayout sections = activity.findViewById(R.id.zp_curr_potion_linear);
        // Both sections are added only after the catalogue response arrives, so a child count of 2
        // marks the screen as ready.
        TestBackend.waitFor(() -> sections.getChildCount() == 2);
        return activity;
    }

    /** The group header cell: section 0 hot, 1 industries; tags are "viewId_groupIndex". */
    private static View header(Activity activity, int section, int group) {
        return ((LinearLayout) activity.findViewById(R.id.zp_curr_potion_linear)).getChildAt(section).findViewWithTag(section + "_" + group);
    }

    @Test
    public void aPositionFromAnExpandedGroupOpensThePosting() {
        DzTests.login("30001", "40001");
        DzSelectPositionActivity activity = open(null);
        // 餐饮 holds 13 positions: two pages of the 3 x 4 grid, with two dots.
        header(activity, 1, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The expanded panel is found by the Integer tag 1, which differs from the string tags of
        // the headers.
        View expanded = ((LinearLayout) activity.findViewById(R.id.zp_curr_potion_linear)).getChildAt(1).findViewWithTag(1);
        assertEquals(View.VISIBLE, expanded.getVisibility());
        ViewPager pages = expanded.findViewById(R.id.expand_item);
        assertEquals(2, pages.getAdapter().getCount());
        // circle_layout holds one dot per page, so its count matches the adapter count of 2.
        assertEquals(2, ((LinearLayout) expanded.findViewById(R.id.circle_layout)).getChildCount());

        GridView grid = (GridView) pages.getChildAt(0);
        // getView builds cell 1 of the first page straight from the adapter, and a click on its
        // text starts the check for that position.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.expand_grid_txt).performClick();
        Intent posting = DzTests.waitForStart(activity);
        assertEquals(AddRecruitActivityV2.class.getName(), posting.getComponent().getClassName());
        assertEquals("厨师", posting.getStringExtra("PositionTitle"));
        assertEquals("1", posting.getStringExtra("industry_id"));
        assertEquals("102", posting.getStringExtra("positionid"));
    }

    @Test
    public void withoutAStoreTheCheckShowsItsError() {
        // Account 30002 has no store, so the check run by a hot-position tap fails with the
        // create-a-store toast.
        DzTests.login("30002", "40002");
        DzSelectPositionActivity activity = open(null);
        header(activity, 0, 0).performClick();
        DzTests.waitForToast("请先创建门店");
    }

    @Test
    public void aFailedCheckOfAGroupOrPositionShowsAnError() {
        DzTests.login("30001", "40001");
        DzSelectPositionActivity activity = open(null);
        // The port is broken only after open, so the catalogue is already loaded and only the
        // later checks fail.
        System.setProperty("app.backend", "http://127.0.0.1:1");
        header(activity, 0, 0).performClick();
        DzTests.waitForToast("网络异常，请稍后重试");
        // Reset so the second wait needs a new toast from the position tap.
        ShadowToast.reset();
        header(activity, 1, 0).performClick();
        // Expanding a group still works with the backend unreachable, so the failing request here
        // is the position check.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pages = ((LinearLayout) activity.findViewById(R.id.zp_curr_potion_linear)).getChildAt(1).findViewWithTag(1).findViewById(R.id.expand_item);
        GridView grid = (GridView) pages.getChildAt(0);
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.expand_grid_txt).performClick();
        DzTests.waitForToast("网络异常，请稍后重试");
    }

    @Test
    public void fromFinishInfoThePickIsHandedBack() {
        // No account is logged in; the FinishInfo path hands back the pick without the store
        // check.
        DzSelectPositionActivity activity = open("FinishInfo");
        // Hot header 0_0 is a position on its own, here 服务员 with id 101 in industry 1.
        header(activity, 0, 0).performClick();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("服务员", result.getStringExtra("title"));
        assertEquals("101", result.getStringExtra("positionid"));
        assertEquals("餐饮", result.getStringExtra("industry_title"));
        assertEquals("1", result.getStringExtra("industry_id"));
    }

    @Test
    public void fromLoginBackOpensTheEmployerMain() {
        DzSelectPositionActivity activity = open("login");
        // Back from a picker opened by login goes to the employer main and closes the picker.
        activity.onBackPressed();
        assertEquals(DzMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
