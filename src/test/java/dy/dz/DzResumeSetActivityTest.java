/*
 * Checks the employer's service package screen, which fills its counts from a backend request.
 * Account 30001 has a package and 30002 has none. The first test also checks which rows open the
 * package choice screen and which row does nothing.
 */
package dy.dz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static support.Texts.text;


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
public class DzResumeSetActivityTest {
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
    public void thePackageShowsItsCountsAndClosedRowsOpenTheChoice() {
        DzTests.login("30001", "40001");
        DzResumeSetActivity activity = Robolectric.buildActivity(DzResumeSetActivity.class).setup().get();
        // The counts arrive with the backend response, so the test waits on the first field; the
        // fields asserted after it come from the same response.
        TestBackend.waitFor(() -> text(activity, R.id.tvResumeCount).equals("30"));
        assertEquals("2", text(activity, R.id.tvServiceCount));
        assertEquals("5", text(activity, R.id.tvInterviewCount));
        assertEquals("剩余25天", text(activity, R.id.tvVipCount));
        assertEquals("开通", text(activity, R.id.tvTopCount));
        // With a package, the button offers renewal or a plan change; the next test checks the
        // label shown without a package.
        assertEquals("续费改套餐", text(activity, R.id.btnConfirm));

        activity.findViewById(R.id.rlVip).performClick();
        // The VIP row of an account that holds an active VIP package starts nothing, while the
        // top-count row, which is not yet opened, leads to the choice screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.rlTopCount).performClick();
        // getNextStartedActivity consumes the intent, so the button's start below is checked on
        // its own.
        assertEquals(SelectSetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btnConfirm).performClick();
        assertEquals(SelectSetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAPackageTheButtonOffersToOpenOne() {
        DzTests.login("30002", "40002");
        DzResumeSetActivity activity = Robolectric.buildActivity(DzResumeSetActivity.class).setup().get();
        // For account 30002 the button switches to offering to open a service.
        TestBackend.waitFor(() -> text(activity, R.id.btnConfirm).equals("马上开通服务"));
    }
}
