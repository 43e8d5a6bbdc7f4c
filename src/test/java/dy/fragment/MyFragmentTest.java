package dy.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.zenroro.xiaomei.xm.R;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import dy.dz.DzCheckCodeLoginActivity;
import dy.job.CollectActivity;
import dy.job.MainActivity;
import dy.util.SharedPreferenceUtil;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop(server);
    }

    private static void login(String uid, String userId) {
        SharedPreferenceUtil.putInfoBoolean(RuntimeEnvironment.getApplication(), "is_login", true);
        SharedPreferenceUtil.putInfoString(RuntimeEnvironment.getApplication(), "uid", uid);
        SharedPreferenceUtil.putInfoString(RuntimeEnvironment.getApplication(), "userId", userId);
    }

    private static MainActivity openMyPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.bottomMy).performClick();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loggedInShowsNameWalletAndIntroductionAndRowsOpenTheirScreens() {
        login("10001", "20001");
        MainActivity activity = openMyPage();
        TestBackend.waitFor(() -> text(activity, R.id.tvUserName).equals("王店长"));
        assertEquals("128.50元", text(activity, R.id.tv_wallet));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_self_introduce).getVisibility());
        assertEquals("做餐饮十年，诚招伙伴", text(activity, R.id.tv_self_introduce));
        assertEquals("2", SharedPreferenceUtil.getInfoString(activity, "bottomMessageCount"));

        activity.findViewById(R.id.llFavorite).performClick();
        assertEquals(CollectActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void sessionExpiredCode8LogsOut() {
        login("99999", "99999");
        MainActivity activity = openMyPage();
        TestBackend.waitFor(() -> !SharedPreferenceUtil.isLogin(activity));
        assertEquals("0", SharedPreferenceUtil.getInfoString(activity, "bottomMessageCount"));
        assertEquals("", text(activity, R.id.tvUserName));
    }

    @Test
    public void loggedOutRowOpensTheLoginScreen() {
        MainActivity activity = openMyPage();
        activity.findViewById(R.id.llFavorite).performClick();
        assertEquals(DzCheckCodeLoginActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void eachAvatarChangeUploadsOnlyTheNewPhoto() throws Exception {
        login("10001", "20001");
        MainActivity activity = openMyPage();
        MyFragment fragment = (MyFragment) activity.getSupportFragmentManager().findFragmentByTag("my");
        for (int i = 0; i < 2; i++) {
            Intent crop = new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
            fragment.onActivityResult(3, Activity.RESULT_OK, crop);
        }
        Field uploads = MyFragment.class.getDeclaredField("uploadImages");
        uploads.setAccessible(true);
        assertEquals(1, ((List<?>) uploads.get(fragment)).size());
    }
}
