/*
 * Robolectric tests for the screen that lists stores around a location fix and saves the picked
 * one as the user's enterprise. The user can pick a store from the list or search by text. setUp
 * starts the backend and logs in as "30002", and openAndWaitForStores waits until the list adapter
 * has rows. The list pages in twenty stores at a time, followed by a loading row whose info is
 * null. With "from" set to "login", confirming hands the pick back in the result intent with code
 * 2. Dragging the map and typing both restart the search, and the tests check that an earlier pick
 * and earlier rows do not survive them.
 */
package dy.dz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;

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
import dy.bean.MyPoiInfo;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class CreatMerchantByLocateActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
        DzTests.login("30002", "40002");
    }

    @After
    public void tearDown() {
        TestBackend.stop(server);
    }

    /** Opens the screen and waits for the stores found around the location fix; returns the list. */
    private static ListView openAndWaitForStores(CreatMerchantByLocateActivity activity) {
        ListView list = activity.findViewById(R.id.lv_around_locate);
        // The stores arrive asynchronously, so the test waits for both a set adapter and at least
        // one row.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Row 0 is the nearest store in the default search around the fix.
        assertEquals("晨光小厨(王府井店)", ((MyPoiInfo) list.getAdapter().getItem(0)).info.name);
        return list;
    }

    @Test
    public void storesNearTheFixArePickedAndSaved() {
        CreatMerchantByLocateActivity activity = Robolectric.buildActivity(CreatMerchantByLocateActivity.class).setup().get();
        ListView list = openAndWaitForStores(activity);
        assertEquals("我的企业", ((TextView) activity.findViewById(R.id.tvTop)).getText().toString());

        activity.findViewById(R.id.btnConfirm).performClick();
        // Confirming with no pick is refused with this toast.
        assertEquals("请选择一个门店", ShadowToast.getTextOfLatestToast());

        // getView returns the row's view, and clicking that view is how a row is picked here.
        list.getAdapter().getView(0, null, list).performClick();
        activity.findViewById(R.id.btnConfirm).performClick();
        DzTests.waitForToast("添加成功");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTypedSearchForgetsTheEarlierPick() {
        CreatMerchantByLocateActivity activity = Robolectric.buildActivity(CreatMerchantByLocateActivity.class).setup().get();
        ListView list = openAndWaitForStores(activity);
        // Row 5 is picked and then replaced by a typed search. The confirm below must not fall
        // back on the old pick.
        list.getAdapter().getView(5, null, list).performClick();
        ((EditText) activity.findViewById(R.id.et_search)).setText("烧烤");
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 1);

        activity.findViewById(R.id.btnConfirm).performClick();
        assertEquals("请选择一个门店", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fromLoginThePickIsHandedBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreatMerchantByLocateActivity.class).putExtra("from", "login");
        CreatMerchantByLocateActivity activity = Robolectric.buildActivity(CreatMerchantByLocateActivity.class, intent).setup().get();
        ListView list = openAndWaitForStores(activity);

        activity.findViewById(R.id.tvRight).performClick();
        // The right-hand title button opens the manual creation screen and passes the "from" extra
        // along.
        Intent manual = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreatMerchantActivity.class.getName(), manual.getComponent().getClassName());
        assertEquals("login", manual.getStringExtra("from"));

        list.getAdapter().getView(0, null, list).performClick();
        activity.findViewById(R.id.btnConfirm).performClick();
        TestBackend.waitFor(activity::isFinishing);
        // 2 is the result code the screen sets when it hands a pick back to login.
        assertEquals(2, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The full store name is split at the bracket: the text before it goes to company_title,
        // the text inside it goes to title, and the whole name goes to name.
        assertEquals("晨光小厨", result.getStringExtra("company_title"));
        assertEquals("王府井店", result.getStringExtra("title"));
        assertEquals("晨光小厨(王府井店)", result.getStringExtra("name"));
    }

    @Test
    public void theLoadingRowBringsTheNextPageOfTheSameSearchOnce() {
        CreatMerchantByLocateActivity activity = Robolectric.buildActivity(CreatMerchantByLocateActivity.class).setup().get();
        ListView list = openAndWaitForStores(activity);
        // 23 stores within 5 km: twenty rows and the loading row; drawn twice, it asks once for page two within 5 km.
        assertEquals(21, list.getAdapter().getCount());
        assertEquals(null, ((MyPoiInfo) list.getAdapter().getItem(20)).info);
        list.getAdapter().getView(20, null, list);
        list.getAdapter().getView(20, null, list);
        TestBackend.waitFor(() -> ((MyPoiInfo) list.getAdapter().getItem(20)).info != null);
        // Idling after the wait lets any duplicate page-two answer arrive. A count of 23 means
        // twenty stores plus the remaining three with no loading row left, which shows page two
        // was added exactly once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(23, list.getAdapter().getCount());
        assertEquals("Pasta House(国贸店)", ((MyPoiInfo) list.getAdapter().getItem(22)).info.name);
    }

    @Test
    public void typingOverShownStoresKeepsTheListInStep() {
        CreatMerchantByLocateActivity activity = Robolectric.buildActivity(CreatMerchantByLocateActivity.class).setup().get();
        ListView list = openAndWaitForStores(activity);
        ((EditText) activity.findViewById(R.id.et_search)).setText("烧烤");
        // The list's next layout pass, before the search answers.
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() + 1);
        // The single search hit must replace the shown rows even though a layout pass ran while
        // the old rows were still in the adapter.
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void aFailedSaveShowsAnError() {
        CreatMerchantByLocateActivity activity = Robolectric.buildActivity(CreatMerchantByLocateActivity.class).setup().get();
        ListView list = openAndWaitForStores(activity);
        list.getAdapter().getView(0, null, list).performClick();
        // The save request goes to an address with no server.
        System.setProperty("app.backend", "http://127.0.0.1:1");
        activity.findViewById(R.id.btnConfirm).performClick();
        DzTests.waitForToast("网络异常，请稍后重试");
        // A failed save leaves the screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void movingTheMapSearchesAroundItsCentreAndTypingSearchesTheCity() {
        // Opened at a spot with no store within 5 km: the empty view shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreatMerchantByLocateActivity.class)
                .putExtra("currentlat", "39.9151").putExtra("currentlng", "116.30");
        CreatMerchantByLocateActivity activity = Robolectric.buildActivity(CreatMerchantByLocateActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_around_locate);
        TestBackend.waitFor(() -> list.getAdapter() != null);
        // rl_default is the empty view, shown when the search around the fix finds no store.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_default).getVisibility());

        // Dragging 4840 px east to west at zoom 16 moves the centre about 0.104 degrees east, to Wangfujing.
        MapView map = activity.findViewById(R.id.mMapView);
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5000, 100, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 160, 100, 0));
        // 21 rows are twenty stores plus the loading row, the same first page as the default fix.
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 21);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("晨光小厨(王府井店)", ((MyPoiInfo) list.getAdapter().getItem(0)).info.name);

        // Releasing the map again searches the first page around its centre, not the next page.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 100, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 160, 100, 0));
        // After idling, the list still holds 21 rows with the same first store. This shows a
        // second release asks for page one again instead of appending page two.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(21, list.getAdapter().getCount());
        assertEquals("晨光小厨(王府井店)", ((MyPoiInfo) list.getAdapter().getItem(0)).info.name);

        // Typed text searches the whole city (Beijing by default), beyond the 5 km.
        ((EditText) activity.findViewById(R.id.et_search)).setText("烧烤");
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 1);
        // The single hit lies beyond the 5 km radius, which shows the typed search covers the
        // whole city.
        assertEquals("望京烧烤城", ((MyPoiInfo) list.getAdapter().getItem(0)).info.name);
    }
}
