/*
 * Opens the two red-packet screens for packet 7001 and user 20003 against the test backend, and
 * checks the sender, shop and message they show. It then checks what the chat button does on each.
 * The newer screen starts ChatActivity with the sender and a greeting, while the older one only
 * closes. A packet with id 0 starts nothing.
 */
package dy.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Texts.text;

import android.app.Activity;
import android.content.Intent;

import com.zenroro.xiaomei.xm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import dy.huanxin.ui.ChatActivity;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class LuckyMoneyReceiverTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop(server);
    }

    /**
     * Shared by the tests that show packet 7001. It builds the screen, waits until the amount
     * reads 8.88 and then checks the other three fields.
     */
    private static <T extends Activity> T open(Class<T> cls) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("hb_id", "7001").putExtra("userId", "20003");
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        // The amount is the sign that the server's reply has reached the screen. The other fields
        // are read only after it, for up to 10 s of real time.
        TestBackend.waitFor(() -> "8.88".equals(text(a, R.id.tvMoney)));
        assertEquals("王店长", text(a, R.id.tvTitle));
        assertEquals("小美餐厅/店长", text(a, R.id.tvSubtitle));
        assertEquals("对方在招聘服务员，聊聊看吧！", text(a, R.id.tvInfo));
        return a;
    }

    @Test
    public void thePacketShowsAndThanksOpenTheChatWithTheMessage() {
        LuckyMoneyReceiverNewActivity a = open(LuckyMoneyReceiverNewActivity.class);
        a.findViewById(R.id.tvChat).performClick();
        // The chat screen is started only after a later step completes, so the looper runs until
        // an intent is queued.
        TestBackend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat goes to "dz40001", an id different from the 20003 passed in the screen's
        // intent.
        assertEquals("dz40001", chat.getStringExtra("userId"));
        assertEquals("王店长", chat.getStringExtra("nickName"));
        assertEquals("谢谢您的红包！我对服务员职位很感兴趣。", chat.getStringExtra("extra_say_hello"));
    }

    @Test
    public void thanksForAPacketWithoutDetailsOpensNoChat() {
        // This intent carries hb_id "0" and no userId, so the screen has no details to show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LuckyMoneyReceiverNewActivity.class).putExtra("hb_id", "0");
        LuckyMoneyReceiverNewActivity a = Robolectric.buildActivity(LuckyMoneyReceiverNewActivity.class, intent).setup().get();
        a.findViewById(R.id.tvChat).performClick();
        TestBackend.runFor(1000);
        // After one second of real time with the looper running, no intent has been queued at all.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void theOlderScreenShowsTheSameFromTheJpHostAndItsChatCloses() {
        LuckyMoneyReceiverActivity a = open(LuckyMoneyReceiverActivity.class);
        a.findViewById(R.id.tvChat).performClick();
        // Finishing is checked right after the click, with no looper run, so the older screen
        // closes within the click itself.
        assertTrue(a.isFinishing());
    }
}
