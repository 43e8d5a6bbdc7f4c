/*
 * Robolectric tests for three screens. Each test runs against a test backend that is started
 * before it and stopped after it. Login preferences are seeded first, so every screen starts with
 * the same ids. One test waits for the sync screen's texts, clicks the sync button, and expects
 * the button to stay disabled until a market link for another app has been started. One test
 * checks the introduction editor's character counter, then checks that blank text is refused while
 * real text closes the screen. The last test checks that the day-job screen hosts its fragment.
 */
package dy.activity;

import static dy.util.SharedPreferenceUtil.putInfoBoolean;
import static dy.util.SharedPreferenceUtil.putInfoString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Texts.text;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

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
import dy.fragment.FindDayFragment;
import support.TestBackend;

/** The sync screen, the self-introduction editor and the day-job screen. */
@RunWith(RobolectricTestRunner.class)
public class SyncSelfEvaluationAndDayJobTest {
    /**
     * Application context used to seed preferences and to build the editor's intent; it exists
     * before any activity is built.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
        // These writes happen before each test builds its screen, so the screen reads the seeded
        // values during setup.
        putInfoBoolean(ctx, "is_login", true);
        putInfoString(ctx, "uid", "10003");
        putInfoString(ctx, "userId", "20003");
    }

    @After
    public void tearDown() {
        TestBackend.stop(server);
    }

    @Test
    public void syncShowsItsTextsAndOpensTheMarketForTheOtherApp() {
        DouPinAboutUsActivity a = Robolectric.buildActivity(DouPinAboutUsActivity.class).setup().get();
        // The texts are filled asynchronously, so the test waits for the upper one before
        // comparing both.
        TestBackend.waitFor(() -> !text(a, R.id.tvContentUp).isEmpty());
        assertEquals("同步到抖聘后，您的职位会同时在抖聘展示。", text(a, R.id.tvContentUp));
        assertEquals("下载抖聘，管理同步的职位。", text(a, R.id.tvContentDown));
        a.findViewById(R.id.btnSyncAndDownload).performClick();
        // The button is disabled as soon as it is clicked, and it is expected to be enabled again
        // once the market intent has gone out.
        assertFalse(a.findViewById(R.id.btnSyncAndDownload).isEnabled());
        TestBackend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("market://details?id=com.candidate.doupin", shadowOf(a).getNextStartedActivity().getDataString());
        assertTrue(a.findViewById(R.id.btnSyncAndDownload).isEnabled());
    }

    @Test
    public void theIntroductionCountsItsLettersAndCompleteSendsIt() {
        Intent intent = new Intent(ctx, OldSelfEvaluationActivity.class).putExtra("self", "两年咖啡店经验");
        OldSelfEvaluationActivity a = Robolectric.buildActivity(OldSelfEvaluationActivity.class, intent).setup().get();
        // The seven characters of the passed extra count as 7 against the 500 limit; two spaces
        // then count as 2, so whitespace is counted even though completing rejects it.
        assertEquals("7/500", text(a, R.id.count));
        EditText edit = a.findViewById(R.id.edit);
        edit.setText("  ");
        assertEquals("2/500", text(a, R.id.count));
        a.findViewById(R.id.complete).performClick();
        TestBackend.waitFor(() -> "请填写自我介绍".equals(ShadowToast.getTextOfLatestToast()));
        // Blank text only produces the toast; the screen stays open.
        assertFalse(a.isFinishing());
        edit.setText("勤快，爱笑");
        a.findViewById(R.id.complete).performClick();
        // Real text lets completing finish the screen, which is awaited because the send is
        // asynchronous.
        TestBackend.waitFor(a::isFinishing);
    }

    @Test
    public void findDayJobsHostsItsFragment() {
        FindDayJobActivity a = Robolectric.buildActivity(FindDayJobActivity.class).setup().get();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FindDayFragment);
    }
}
