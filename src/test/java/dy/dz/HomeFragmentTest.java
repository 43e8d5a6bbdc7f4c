/*
 * Checks the employer home fragment inside DzMainActivity: its company header, the login button
 * when logged out, the logo change through gallery or camera followed by a crop and an upload, and
 * the rows that open other screens. openHome builds the main activity, switches to the home tab
 * and idles the looper so the fragment is shown. Results from the camera and crop are delivered
 * through the host activity with receiveResult, while the tests also call the fragment's
 * onActivityResult directly with request codes 1 for the gallery and 3 for the crop.
 */
package dy.dz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static support.Texts.text;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.zenroro.xiaomei.xm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import dy.dz.fragment.HomeFragment;
import dy.huanxin.ui.ChatActivity;
import dy.job.SettingActivity;
import dy.job.UrlFragmentActivity;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop(server);
    }

    private DzMainActivity openHome() {
        DzMainActivity activity = Robolectric.buildActivity(DzMainActivity.class).setup().get();
        activity.findViewById(R.id.tvBottomHome).performClick();
        // The tab switch is a fragment transaction, so the looper is idled before views of the
        // home fragment are read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void loggedInTheCompanyIndexFillsTheHeader() {
        DzTests.login("30001", "40001");
        DzMainActivity activity = openHome();
        // The header fills after the company index response; waiting on the title means the other
        // fields are set too.
        TestBackend.waitFor(() -> text(activity, R.id.tvCompanyTitle).equals("小美餐厅"));
        assertEquals("王店长", text(activity, R.id.tvContactName));
        assertEquals("20-99人", text(activity, R.id.tvCompanyScale));
        assertEquals("北京市朝阳区建国路1号", text(activity, R.id.tvCompanyAddress));
        assertEquals("13800000001", text(activity, R.id.tvCompanyPhone));
        assertEquals(View.GONE, activity.findViewById(R.id.btnHomeLogin).getVisibility());
    }

    @Test
    public void loggedOutTheLoginButtonShowsAndOpensLogin() {
        // No login is stored, so the fragment shows the login button and hides the contact fields.
        DzMainActivity activity = openHome();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnHomeLogin).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvContactName).getVisibility());
        activity.findViewById(R.id.btnHomeLogin).performClick();
        assertEquals(DzCheckCodeLoginActivity.class.getName(), DzTests.waitForStart(activity).getComponent().getClassName());
    }

    @Test
    public void aLogoFromTheGalleryOrCameraIsCroppedUploadedAndShown() {
        DzTests.login("30002", "40002");
        DzMainActivity activity = openHome();
        TestBackend.waitFor(() -> text(activity, R.id.tvCompanyTitle).equals("李记面馆"));
        // The fragment is fetched so its onActivityResult can be called directly with a request
        // code.
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("home");

        activity.findViewById(R.id.rlPhotoPick).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAlbum).performClick();
        assertEquals(Intent.ACTION_PICK, DzTests.waitForStart(activity).getAction());
        // Request code 1 with a content URI is the gallery answer, and it starts the crop action.
        home.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("com.android.camera.action.CROP", DzTests.waitForStart(activity).getAction());

        // The camera's photo is cropped too; these results come back through the host activity.
        DzTests.answerMediaScans();
        activity.findViewById(R.id.rlPhotoPick).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCamera).performClick();
        Intent capture = DzTests.waitForStart(activity);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera result carries no data; the photo is taken from the EXTRA_OUTPUT URI given to
        // the capture intent.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = DzTests.waitForStart(activity);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop receives that same output URI as its data, so it works on the file the camera
        // wrote.
        assertEquals(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());

        // The crop has no handler here: its result is fed back through the host.
        Bitmap cropped = Bitmap.createBitmap(280, 140, Bitmap.Config.ARGB_8888);
        // The bitmap comes back in the "data" extra, and the fragment uploads it before it shows
        // the logo.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        ImageView logo = activity.findViewById(R.id.ivCompanyLogo);
        // Comparing identity shows that the exact cropped bitmap is displayed, not a decoded copy.
        TestBackend.waitFor(() -> logo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) logo.getDrawable()).getBitmap() == cropped);
    }

    @Test
    public void aCancelledCameraStartsNoCrop() {
        DzMainActivity activity = openHome();
        DzTests.answerMediaScans();
        activity.findViewById(R.id.rlPhotoPick).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCamera).performClick();
        // A cancelled result means there is no photo to crop.
        shadowOf(activity).receiveResult(DzTests.waitForStart(activity), Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The camera intent was consumed above, so null means the cancel started nothing new.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aRefusedUploadShowsItsError() {
        DzMainActivity activity = openHome();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("home");
        Bitmap cropped = Bitmap.createBitmap(280, 140, Bitmap.Config.ARGB_8888);
        // Request code 3 is the crop answer; with no account logged in, the upload ends in the
        // please-log-in toast.
        home.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        DzTests.waitForToast("请先登录");
    }

    @Test
    public void theRowsOpenTheirScreens() {
        DzTests.login("30001", "40001");
        DzMainActivity activity = openHome();
        TestBackend.waitFor(() -> text(activity, R.id.tvCompanyTitle).equals("小美餐厅"));
        // Pairs each row's view id with the activity it must start.
        Object[][] rows = {
                {R.id.rlHomePublish, DzSelectPositionActivity.class},
                {R.id.rlHomeCompanyInfo, CreatMerchantByLocateActivity.class},
                {R.id.rlHomeProfile, AuthenticationAllActivity.class},
                {R.id.rlHomeMyResume, DzResumeSetActivity.class},
                {R.id.rlHomeService, SelectSetActivity.class},
                {R.id.rlHomeSettings, SettingActivity.class},
        };
        // waitForStart consumes each start, so the following click is checked against its own
        // intent.
        for (Object[] row : rows) {
            activity.findViewById((Integer) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(), DzTests.waitForStart(activity).getComponent().getClassName());
        }
        activity.findViewById(R.id.rlHomeContact).performClick();
        Intent chat = DzTests.waitForStart(activity);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The contact row opens a chat with a fixed user id that the test checks exactly.
        assertEquals("dz21827337", chat.getStringExtra("userId"));
        activity.findViewById(R.id.rlHomeNotice).performClick();
        Intent notice = DzTests.waitForStart(activity);
        assertEquals(UrlFragmentActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("http://www.recruit.example/jp/userReport.html", notice.getStringExtra("url_string"));
        activity.findViewById(R.id.ivHomeBanner).performClick();
        // The banner opens the recruiting tips page under the same host as the notice row.
        assertEquals("http://www.recruit.example/Index/recruitTips", DzTests.waitForStart(activity).getStringExtra("url_string"));
    }
}
