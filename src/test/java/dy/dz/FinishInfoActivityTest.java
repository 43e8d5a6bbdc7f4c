/*
 * Follows a store-less employer from login through completing the store and back into the employer
 * main. Each step builds the next activity from the intent the previous one started, and feeds its
 * result back by hand with receiveResult, because Robolectric does not chain the screens. The
 * position must be picked before the store, since the store picker receives the industry of the
 * chosen position. A later splash start checks that the backend kept the new store. The second
 * test checks each missing pick and a failed submit.
 */
package dy.dz;

import static dy.util.SharedPreferenceUtil.getInfoBoolean;
import static dy.util.SharedPreferenceUtil.putInfoBoolean;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Texts.text;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import dy.activity.SplashActivity;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class FinishInfoActivityTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop(server);
    }

    /** Taps a row and returns the intent it started for a result, taking it off the started list too. */
    private static Intent tap(Activity a, int rowId) {
        a.findViewById(rowId).performClick();
        // This consumes the copy in the plain started list, so a later waitForStart does not see
        // this start again.
        shadowOf(a).getNextStartedActivity();
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    @Test
    public void aNewEmployerPicksAPositionAndAStoreAndGetsTheEmployerMain() {
        // The flags are set as they are for a returning user who already holds the employer
        // identity.
        putInfoBoolean(ctx, "is_first_v5", false);
        putInfoBoolean(ctx, "has_identity", true);
        putInfoBoolean(ctx, "is_dz", true);
        DzCheckCodeLoginActivity login = Robolectric.buildActivity(DzCheckCodeLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etAcount)).setText("13800000002");
        ((EditText) login.findViewById(R.id.etPassword)).setText("123456");
        ((CheckBox) login.findViewById(R.id.cb)).setChecked(true);
        login.findViewById(R.id.tvLogin).performClick();
        // The store completion screen is built from the intent that the login started for account
        // 13800000002.
        FinishInfoActivity a = Robolectric.buildActivity(FinishInfoActivity.class, DzTests.waitForStart(login)).setup().get();
        // A default of true makes the assertion show that the login wrote false, rather than
        // reading an absent key.
        assertFalse(getInfoBoolean(ctx, "hasMerchant", true));
        assertEquals("完善店铺信息", text(a, R.id.tvTop));

        Intent pick = tap(a, R.id.rlPosition);
        assertEquals("FinishInfo", pick.getStringExtra("from"));
        DzSelectPositionActivity positions = Robolectric.buildActivity(DzSelectPositionActivity.class, pick).setup().get();
        LinearLayout sections = positions.findViewById(R.id.zp_curr_potion_linear);
        TestBackend.waitFor(() -> sections.getChildCount() == 2);
        // The hot header "0_0" picks 服务员 straight away, because a picker opened from FinishInfo
        // sets its result and finishes without a check.
        sections.getChildAt(0).findViewWithTag("0_0").performClick();
        shadowOf(a).receiveResult(pick, shadowOf(positions).getResultCode(), shadowOf(positions).getResultIntent());
        assertEquals("服务员", text(a, R.id.tvPosition));

        pick = tap(a, R.id.rlStore);
        // The store picker gets "from"=login together with the industry title of the position
        // picked before.
        assertEquals("login", pick.getStringExtra("from"));
        assertEquals("餐饮", pick.getStringExtra("industry_title"));
        CreatMerchantByLocateActivity stores = Robolectric.buildActivity(CreatMerchantByLocateActivity.class, pick).setup().get();
        ListView list = stores.findViewById(R.id.lv_around_locate);
        // The nearby list fills after a backend answer; the first row is selected before
        // confirming.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.getAdapter().getView(0, null, list).performClick();
        stores.findViewById(R.id.btnConfirm).performClick();
        TestBackend.waitFor(stores::isFinishing);
        // The row shows the store name and the address on two lines, joined by a newline.
        shadowOf(a).receiveResult(pick, shadowOf(stores).getResultCode(), shadowOf(stores).getResultIntent());
        assertEquals("晨光小厨(王府井店)\n东城区王府井大街88号", text(a, R.id.tvStore));

        a.findViewById(R.id.btnConfirm).performClick();
        // Confirming saves the store, opens the employer main, and closes this screen.
        assertEquals(DzMainActivity.class.getName(), DzTests.waitForStart(a).getComponent().getClassName());
        assertTrue(a.isFinishing());

        // The next start asks the stand-in, which now holds the store.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash finishes after asking the backend where to route this account.
        TestBackend.waitFor(splash::isFinishing);
        assertEquals(DzMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // hasMerchant is now stored as true, which it was not right after the login.
        assertTrue(getInfoBoolean(ctx, "hasMerchant", false));
    }

    @Test
    public void eachMissingPickHasItsToast() {
        // Built without an intent, so each confirm stops at the first pick that is still missing.
        FinishInfoActivity a = Robolectric.buildActivity(FinishInfoActivity.class).setup().get();
        a.findViewById(R.id.btnConfirm).performClick();
        assertEquals("请选择招聘职位", ShadowToast.getTextOfLatestToast());
        // Results are fed back directly: code 0 with a title for the position row and code 2 with
        // a name for the store row.
        shadowOf(a).receiveResult(tap(a, R.id.rlPosition), 0, new Intent().putExtra("title", "服务员"));
        a.findViewById(R.id.btnConfirm).performClick();
        assertEquals("请选择门店", ShadowToast.getTextOfLatestToast());
        shadowOf(a).receiveResult(tap(a, R.id.rlStore), 2, new Intent().putExtra("name", "晨光小厨"));
        // With both picks in place the confirm reaches the network; it fails, so a toast shows and
        // the screen stays open.
        System.setProperty("app.backend", "http://127.0.0.1:1");
        a.findViewById(R.id.btnConfirm).performClick();
        DzTests.waitForToast("网络异常，请稍后重试");
        assertFalse(a.isFinishing());
    }
}
