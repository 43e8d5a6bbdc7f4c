/*
 * Robolectric tests that pay for a course on the payment screen through WeChat and Alipay. They
 * check the screen's toasts, the pay button's enabled state and whether the screen finishes. Every
 * test opens the screen through openPay, which logs in and waits for the course title to load. The
 * WeChat path follows the activity the screen starts through openNext, while Alipay answers off
 * the main thread and is awaited with TestBackend.waitFor. The answers come from static fields on
 * WXAPIFactory and PayTask that all tests share, so unpaid() resets them after each test. One test
 * also listens on the default EventBus and checks that open home and detail screens reload after a
 * successful payment.
 */
package dy.activity.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenroro.xiaomei.xm.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ClassPayTest extends AudioTestBase {

    /**
     * Collects each PayEvent posted to the bus it is registered on, in arrival order, so a test
     * can read the first one.
     */
    public static class PayEvents {
        final List<PayEvent> received = new ArrayList<>();

        @Subscribe
        public void on(PayEvent event) {
            received.add(event);
        }
    }

    /**
     * Runs after every test. Because answerCode and answerStatus are static, a success answer set
     * by one test would otherwise carry into the next. The reset puts back the answers the unpaid
     * tests expect.
     */
    @After
    public void unpaid() {
        WXAPIFactory.answerCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        PayTask.answerStatus = "6001";
    }

    private ClassPayActivity openPay() {
        login();
        ClassPayActivity pay = open(ClassPayActivity.class, withAudio(ClassPayActivity.class, "9001"));
        // Waiting for the title makes sure the course data has arrived before pay is pressed.
        TestBackend.waitFor(() -> texts(pay, R.id.tvTitle).contains("面试技巧入门"));
        return pay;
    }

    /** Pays with WeChat: the order goes to the WeChat stand-in, whose answer comes back through WXPayEntryActivity. */
    private void payWithWeChat(ClassPayActivity pay) throws Exception {
        pay.findViewById(R.id.btnPay).performClick();
        // The button is disabled while the order is out, so a second tap cannot send another
        // order. The tests below check that it comes back after any answer other than success.
        assertFalse(pay.findViewById(R.id.btnPay).isEnabled());
        // The order is placed asynchronously, and the next started activity only appears after it.
        // openNext launches that activity so its answer reaches the pay screen.
        TestBackend.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        openNext(pay);
    }

    @Test
    public void weChatUnpaidToastsAndEnablesPay() throws Exception {
        ClassPayActivity pay = openPay();
        assertEquals("9.90元", ((TextView) pay.findViewById(R.id.tvPrice)).getText().toString());
        assertEquals("9.90元", ((TextView) pay.findViewById(R.id.tvTotalPrice)).getText().toString());
        assertEquals("共计3", ((TextView) pay.findViewById(R.id.tvClassCount)).getText().toString());
        payWithWeChat(pay);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.findViewById(R.id.btnPay).isEnabled());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void aliPayUnpaidToastsAndEnablesPay() {
        ClassPayActivity pay = openPay();
        pay.findViewById(R.id.rlAliPay).performClick();
        pay.findViewById(R.id.btnPay).performClick();
        // The Alipay answer is handled off the main thread; pay becoming enabled again is the sign
        // that the answer was processed.
        TestBackend.waitFor(() -> pay.findViewById(R.id.btnPay).isEnabled());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void weChatPaidPostsPayEventAndHomeAndDetailReload() throws Exception {
        ClassIndexActivity home = open(ClassIndexActivity.class, null);
        ClassDetailActivity detail = open(ClassDetailActivity.class, withAudio(ClassDetailActivity.class, "9001"));
        // Both screens must have loaded before the references below are captured: three labels on
        // home and a visible chapter tab on detail. This makes sure the captured adapter and
        // fragment are the ones from before payment.
        TestBackend.waitFor(() -> texts(home, R.id.tvLabel).size() == 3 && chapterTab(detail) != null);
        RecyclerView.Adapter<?> dayList = ((RecyclerView) home.findViewById(R.id.rvDayListen)).getAdapter();
        Fragment chapters = chapterTab(detail);
        PayEvents events = new PayEvents();
        EventBus.getDefault().register(events);
        try {
            // Set before openPay so that the WeChat answer for this payment reports success.
            WXAPIFactory.answerCode = BaseResp.ErrCode.ERR_OK;
            ClassPayActivity pay = openPay();
            payWithWeChat(pay);
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
            // A success value of 1 marks the paid case in the posted event.
            assertEquals(1, events.received.get(0).success);
            assertTrue(pay.isFinishing());
        } finally {
            EventBus.getDefault().unregister(events);
        }
        // A reload is detected by identity: the detail screen's chapter tab and the home list's
        // adapter must both be new objects, not the ones captured before paying.
        TestBackend.waitFor(() -> chapterTab(detail) != null && chapterTab(detail) != chapters
                && ((RecyclerView) home.findViewById(R.id.rvDayListen)).getAdapter() != dayList);
        assertEquals(3, ((RecyclerView) chapterTab(detail).getView().findViewById(R.id.rvList)).getAdapter().getItemCount());
    }

    @Test
    public void otherAnswersToastTheirTexts() throws Exception {
        ClassPayActivity pay = openPay();
        // Each code is paired by index with the toast it must raise. The same screen is reused for
        // all of them, which also checks that pay re-enables after every answer.
        int[] codes = {BaseResp.ErrCode.ERR_COMM, BaseResp.ErrCode.ERR_SENT_FAILED, BaseResp.ErrCode.ERR_UNSUPPORT};
        String[] toasts = {"一般错误，稍后重试", "发送失败，稍后重试", "版本不支持"};
        for (int i = 0; i < codes.length; i++) {
            WXAPIFactory.answerCode = codes[i];
            payWithWeChat(pay);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertTrue(pay.findViewById(R.id.btnPay).isEnabled());
        }

        // Unlike the failure answers, this status leaves pay disabled and the screen open.
        PayTask.answerStatus = "8000";
        pay.findViewById(R.id.rlAliPay).performClick();
        pay.findViewById(R.id.btnPay).performClick();
        TestBackend.waitFor(() -> "支付结果确认中".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.findViewById(R.id.btnPay).isEnabled());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void aliPayPaidToastsAndFinishes() {
        PayTask.answerStatus = "9000";
        ClassPayActivity pay = openPay();
        pay.findViewById(R.id.rlAliPay).performClick();
        pay.findViewById(R.id.btnPay).performClick();
        // Finishing is awaited rather than asserted, because the Alipay answer arrives
        // asynchronously.
        TestBackend.waitFor(pay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the first ClassListFragment that has a view, or null if there is none. Fragments
     * without a view are skipped, so a tab that is torn down or not yet created does not count.
     */
    private static Fragment chapterTab(ClassDetailActivity detail) {
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ClassListFragment && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }
}
