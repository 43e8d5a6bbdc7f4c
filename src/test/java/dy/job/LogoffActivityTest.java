/*
 * Drives LogoffActivity against a backend server that each test starts before building the
 * activity and stops afterwards. A signed-in account is seeded into shared preferences first. The
 * tests then check the code request and the button lock that follows it, and a log-off that clears
 * the stored login and opens DzCheckCodeLoginActivity. They also check that the screen stays open
 * when the server is gone, and which toast a missing code or an unchecked agreement gives.
 */
package dy.job;

import static dy.util.SharedPreferenceUtil.getInfoBoolean;
import static dy.util.SharedPreferenceUtil.getInfoString;
import static dy.util.SharedPreferenceUtil.putInfoBoolean;
import static dy.util.SharedPreferenceUtil.putInfoString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.zenroro.xiaomei.xm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;
import dy.dz.DzCheckCodeLoginActivity;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class LogoffActivityTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private LogoffActivity a;

    @Before
    public void setUp() {
        server = TestBackend.start();
        putInfoBoolean(ctx, "is_login", true);
        putInfoString(ctx, "phone", "138 0000 0001");
        putInfoString(ctx, "userId", "20001");
        // The preferences must be written before the activity is built, because it shows the
        // stored phone in its account field.
        a = Robolectric.buildActivity(LogoffActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestBackend.stop(server);
    }

    @Test
    public void theSentCodeLogsTheAccountOffAndLeadsBackToLogin() {
        // The phone is stored as "138 0000 0001" but shown as "13800000001", so the spaces are
        // dropped on the way to the field.
        assertEquals("13800000001", ((TextView) a.findViewById(R.id.etAcount)).getText().toString());
        a.findViewById(R.id.btnGetCode).performClick();
        assertFalse(a.findViewById(R.id.btnGetCode).isEnabled());
        // The code request is answered by the server, so waitFor runs the looper in real time, for
        // up to 10 s, until the toast appears.
        TestBackend.waitFor(() -> "验证码已发送，请等待".equals(ShadowToast.getTextOfLatestToast()));
        // Sixty seconds of looper clock must re-enable the button, so the lock after a request
        // lasts no longer than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(a.findViewById(R.id.btnGetCode).isEnabled());

        // Signs the chat client in as user 20001, with callbacks that ignore the outcome. The
        // later isLoggedInBefore check then shows that the log-off signed it out.
        EMClient.getInstance().login("20001", "123456", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        ((EditText) a.findViewById(R.id.etCode)).setText("246810");
        ((CheckBox) a.findViewById(R.id.cb)).setChecked(true);
        a.findViewById(R.id.tvLogoff).performClick();
        // The log-off waits on the server, so the looper runs until the activity finishes. Only
        // after that are the stored values checked.
        TestBackend.waitFor(a::isFinishing);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        // The default passed here is true, so false can only come from a value the log-off wrote.
        assertFalse(getInfoBoolean(ctx, "is_login", true));
        assertFalse(getInfoBoolean(ctx, "has_identity", true));
        assertEquals("", getInfoString(ctx, "userId"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DzCheckCodeLoginActivity.class.getName(), next.getComponent().getClassName());

        // the QQ account stays bound to the logged-off phone (code 3): the login screen sends it to register
        DzCheckCodeLoginActivity login = Robolectric.buildActivity(DzCheckCodeLoginActivity.class, next).setup().get();
        login.findViewById(R.id.rlQQ).performClick();
        TestBackend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("该账号已注销，请重新注册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unansweredRequestsLeaveTheScreenOpen() {
        // Stopping the server and nulling the field makes tearDown skip the server and only clear
        // the backend property. Requests then go to an address where nothing answers.
        server.stop();
        server = null;
        a.findViewById(R.id.btnGetCode).performClick();
        ((EditText) a.findViewById(R.id.etCode)).setText("246810");
        ((CheckBox) a.findViewById(R.id.cb)).setChecked(true);
        a.findViewById(R.id.tvLogoff).performClick();
        // One second of real time with the looper running must bring neither an answer nor a
        // close.
        TestBackend.runFor(1000);
        assertFalse(a.isFinishing());
    }

    @Test
    public void aMissingCodeOrAgreementHasItsToast() {
        // With no code entered the code toast comes first. Once a code is set but the box is
        // unchecked, the agreement toast follows, so the code is checked before the agreement.
        a.findViewById(R.id.tvLogoff).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.etCode)).setText("246810");
        a.findViewById(R.id.tvLogoff).performClick();
        assertEquals("请阅读并知晓注销协议", ShadowToast.getTextOfLatestToast());
    }
}
