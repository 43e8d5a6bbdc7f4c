/*
 * Robolectric tests of the "my" page of MainActivity, which is reached by clicking the bottomMy
 * tab and idling the main looper. A session is marked by writing is_login, uid and userId to
 * shared preferences before the activity is built. The tests cover profile fields filled from the
 * backend reply, row clicks with and without a login, logout on a session-expired reply, and the
 * avatar flow through camera, crop and upload. They also cover switching identity with the chat
 * client, sharing, and the info, phone and licence rows. Small helpers read TextView text and the
 * class of the next activity started.
 */
package dy.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.zenroro.xiaomei.xm.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import dy.activity.ChangeActerActivity;
import dy.bean.AdimageListItem;
import dy.dz.DzCheckCodeLoginActivity;
import dy.job.CollectActivity;
import dy.job.JobDetailBigPhotoActivity;
import dy.job.MainActivity;
import dy.job.UrlFragmentActivity;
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
        // These keys must be written before openMyPage builds the activity, because the page reads
        // them when it loads.
        SharedPreferenceUtil.putInfoBoolean(RuntimeEnvironment.getApplication(), "is_login", true);
        SharedPreferenceUtil.putInfoString(RuntimeEnvironment.getApplication(), "uid", uid);
        SharedPreferenceUtil.putInfoString(RuntimeEnvironment.getApplication(), "userId", userId);
    }

    private static MainActivity openMyPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.bottomMy).performClick();
        // Idling runs the pending fragment switch, so the page's views exist when the caller looks
        // them up.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static byte[] fetch(String url) throws IOException {
        // try-with-resources closes the stream even when reading fails. readAllBytes needs Java 9
        // or later.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String nextStarted(Activity activity) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each call checks
        // a different start. If nothing was started it returns null, and this helper then throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loggedInShowsNameWalletAndIntroductionAndRowsOpenTheirScreens() {
        login("10001", "20001");
        MainActivity activity = openMyPage();
        // The expected user name appears only once the user index reply is bound, so the other
        // fields can be read right after.
        TestBackend.waitFor(() -> text(activity, R.id.tvUserName).equals("王店长"));
        assertEquals("128.50元", text(activity, R.id.tv_wallet));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_self_introduce).getVisibility());
        assertEquals("做餐饮十年，诚招伙伴", text(activity, R.id.tv_self_introduce));
        // The reply's message count is also written to the bottomMessageCount preference.
        assertEquals("2", SharedPreferenceUtil.getInfoString(activity, "bottomMessageCount"));

        activity.findViewById(R.id.llFavorite).performClick();
        assertEquals(CollectActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void taskDoesNothingWithoutTheUserIndexReply() {
        login("10001", "20001");
        // Stopping the backend before the page opens means no user index reply ever arrives, and
        // the task row must then start nothing.
        server.stop();
        server = null;
        MainActivity activity = openMyPage();
        activity.findViewById(R.id.llTask).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sessionExpiredCode8LogsOut() {
        // With these ids the backend answers with code 8. The page is expected to log out, reset
        // bottomMessageCount to "0" and blank the name.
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
    public void avatarChangeGoesThroughCameraAndCropAndUploadsOnlyTheNewPhoto() throws Exception {
        login("10001", "20001");
        MainActivity activity = openMyPage();
        // Granting both permissions up front lets the camera button go straight to the capture
        // intent.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyFragment fragment = (MyFragment) activity.getSupportFragmentManager().findFragmentByTag("my");
        // Two rounds upload bitmaps 20 and 30 pixels wide (20 + 10 * i), so the width read back at
        // the end shows which upload the server kept.
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.ivUserLogo).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnCamera).performClick();
            assertEquals("android.media.action.IMAGE_CAPTURE",
                    shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
            // Request code 2 feeds back the camera result, which must lead to the crop intent.
            // Request code 3 below feeds back the crop with the bitmap in the "data" extra.
            fragment.onActivityResult(2, Activity.RESULT_OK, null);
            assertEquals("com.android.camera.action.CROP",
                    shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
            Intent crop = new Intent().putExtra("data", Bitmap.createBitmap(20 + 10 * i, 20, Bitmap.Config.ARGB_8888));
            fragment.onActivityResult(3, Activity.RESULT_OK, crop);
            // the photo goes to addResumePhoto
            shadowOf(getMainLooper()).idle();
            // A progress dialog covers the upload, and its closing is the sign that the upload
            // finished.
            assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            TestBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        // The stand-in holds the second photo as the avatar.
        String index = new String(fetch(server.url() + "/User/getUserIndexV2?uid=10001"), StandardCharsets.UTF_8);
        // The user index is read straight from the backend, and the company logo URL in it is
        // followed. A width of 30 is the bitmap from the second round.
        byte[] logo = fetch(JSON.parseObject(index).getJSONObject("list").getJSONObject("company").getString("logo"));
        assertEquals(30, BitmapFactory.decodeByteArray(logo, 0, logo.length).getWidth());
    }

    @Test
    public void switchIdentityLogsOutOfChatOrAsksTheGuestToLogIn() {
        login("10001", "20001");
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreferenceUtil.putInfoBoolean(ctx, "has_identity", true);
        // The chat client is logged in first, so the switch can be seen logging it out.
        EMClient.getInstance().login("20001", "pwd", new EMCallBack() {
            @Override public void onSuccess() { }
            @Override public void onError(int code, String message) { }
            @Override public void onProgress(int progress, String status) { }
        });
        MainActivity activity = openMyPage();
        activity.findViewById(R.id.llChangeActor).performClick();
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        // The getter's default is true, so reading false proves the switch wrote false rather than
        // leaving the key unset.
        assertFalse(SharedPreferenceUtil.getInfoBoolean(ctx, "has_identity", true));
        assertEquals(ChangeActerActivity.class.getName(), nextStarted(activity));

        // With is_login false, a fresh page treats the user as a guest. The same row then sets
        // is_dz and opens the login screen instead.
        SharedPreferenceUtil.putInfoBoolean(ctx, "is_login", false);
        MainActivity guest = openMyPage();
        guest.findViewById(R.id.llChangeActor).performClick();
        assertTrue(SharedPreferenceUtil.getInfoBoolean(ctx, "is_dz", false));
        assertEquals(DzCheckCodeLoginActivity.class.getName(), nextStarted(guest));
    }

    @Test
    public void shareToTheFourPlatformsReportsEachShareWithTheUid() {
        login("10001", "20001");
        MainActivity activity = openMyPage();
        // The shared helper drives the share dialog through this page's row id. The fragment's
        // report map must then carry the logged-in uid.
        SettingFragmentTest.shareToTheFourPlatforms(activity, R.id.rl_Share);
        MyFragment fragment = (MyFragment) activity.getSupportFragmentManager().findFragmentByTag("my");
        assertEquals("10001", fragment.map.get("uid"));
    }

    @Test
    public void infoPageComplaintPhoneAndLicencePictures() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Both values are stored before the page opens, so the phone dialog and the licence row
        // pick them up.
        SharedPreferenceUtil.putInfoString(ctx, "xm_mobile", "400-000-0000");
        SharedPreferenceUtil.putInfoString(ctx, "xm_rlzy", "http://img.example/rlzy.png");
        MainActivity activity = openMyPage();
        activity.findViewById(R.id.tv_info_pri).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(UrlFragmentActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("信息公开及投诉举报", info.getStringExtra("title"));

        activity.findViewById(R.id.tv_phone).performClick();
        // The dialog text is the stored phone number, a line break and the fixed working-hours
        // line.
        assertEquals("400-000-0000\n工作时间 09:30-18:00",
                text(ShadowDialog.getLatestDialog().findViewById(R.id.justifyTextView)));

        activity.findViewById(R.id.tv_rlzy).performClick();
        Intent licence = shadowOf(activity).getNextStartedActivity();
        assertEquals(JobDetailBigPhotoActivity.class.getName(), licence.getComponent().getClassName());
        assertEquals("人力资源服务许可证", licence.getStringExtra("top_title"));
        List<?> photos = (List<?>) licence.getSerializableExtra("topiclist_photos");
        // The licence URL is passed as the first item of a serializable list of AdimageListItem.
        assertEquals("http://img.example/rlzy.png", ((AdimageListItem) photos.get(0)).ad_image);
    }
}
