package dy.dz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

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
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("晨光小厨(王府井店)", ((MyPoiInfo) list.getAdapter().getItem(0)).info.name);
        return list;
    }

    @Test
    public void storesNearTheFixArePickedAndSaved() {
        CreatMerchantByLocateActivity activity = Robolectric.buildActivity(CreatMerchantByLocateActivity.class).setup().get();
        ListView list = openAndWaitForStores(activity);

        activity.findViewById(R.id.btnConfirm).performClick();
        assertEquals("请选择一个门店", ShadowToast.getTextOfLatestToast());

        list.getAdapter().getView(0, null, list).performClick();
        activity.findViewById(R.id.btnConfirm).performClick();
        DzTests.waitForToast("添加成功");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fromLoginThePickIsHandedBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreatMerchantByLocateActivity.class).putExtra("from", "login");
        CreatMerchantByLocateActivity activity = Robolectric.buildActivity(CreatMerchantByLocateActivity.class, intent).setup().get();
        ListView list = openAndWaitForStores(activity);

        activity.findViewById(R.id.tvRight).performClick();
        Intent manual = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreatMerchantActivity.class.getName(), manual.getComponent().getClassName());
        assertEquals("login", manual.getStringExtra("from"));

        list.getAdapter().getView(0, null, list).performClick();
        activity.findViewById(R.id.btnConfirm).performClick();
        TestBackend.waitFor(activity::isFinishing);
        assertEquals(2, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("晨光小厨", result.getStringExtra("company_title"));
        assertEquals("王府井店", result.getStringExtra("title"));
        assertEquals("晨光小厨(王府井店)", result.getStringExtra("name"));
    }
}
