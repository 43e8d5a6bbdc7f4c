/*
 * Robolectric tests for the enterprise verification screen. The user uploads a business card and a
 * licence photo from the gallery or camera, chooses the licence validity and date, enters the
 * company name and submits. setUp starts the test backend and grants camera and storage
 * permissions; each test then logs in through DzTests.login. Account "30001" has a saved
 * verification that loads into the form, while "30002" starts empty. The photo flows are driven by
 * calling onActivityResult with the screen's request codes: 5 for the gallery, 1 for the camera
 * and 3 for the crop. An upload counts as succeeded once the file it used is deleted.
 */
package dy.dz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zenroro.xiaomei.xm.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationAllActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
        // Granted for every test so the photo rows open the chooser directly; the permission tests
        // deny CAMERA again before opening the screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        TestBackend.stop(server);
    }

    private static AuthenticationAllActivity open(String state) {
        // A null state opens the editable form; states "1" to "3" set the submit button as checked
        // in theStateExtraSetsTheButton.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthenticationAllActivity.class).putExtra("state1", state);
        return Robolectric.buildActivity(AuthenticationAllActivity.class, intent).setup().get();
    }

    private static void writePhoto(File file) throws IOException {
        // mkdirs covers a camera output path whose folder does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 8 by 8 PNG is written so the screen has an image it can decode and upload.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Picks a photo from the gallery for the row and waits until the upload succeeded (its temp file is deleted). */
    private static void pickAndUpload(AuthenticationAllActivity activity, int row, File uploaded) throws IOException {
        File picked = new File(activity.getCacheDir(), "picked" + row + ".png");
        writePhoto(picked);
        activity.findViewById(row).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAlbum).performClick();
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivity().getAction());
        // Request code 5 is the gallery pick; the data URI points at the file written above.
        activity.onActivityResult(5, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // When the caller names the file the screen uploads, that file's deletion marks success;
        // otherwise the picked file itself is expected to be deleted.
        File deleted = uploaded != null ? uploaded : picked;
        TestBackend.waitFor(() -> !deleted.exists());
    }

    /** Takes a photo with the camera for the row, crops it and waits until the upload succeeded (the photo is deleted). */
    private static void takeAndUpload(AuthenticationAllActivity activity, int row) throws IOException {
        DzTests.answerMediaScans();
        activity.findViewById(row).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCamera).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture intent names the output file. The test writes the photo there itself, as a
        // camera would.
        Uri photoUri = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(photoUri.getPath());
        writePhoto(photo);
        // Code 1 is the capture result; the screen answers it by starting a crop on the same URI,
        // which is checked next.
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(photoUri, crop.getData());
        // The crop writes over the photo; its result carries nothing.
        activity.onActivityResult(3, Activity.RESULT_OK, null);
        // The photo file being deleted is the sign that the cropped photo was uploaded.
        TestBackend.waitFor(() -> !photo.exists());
    }

    private static void submitAndExpect(AuthenticationAllActivity activity, String toast) {
        activity.findViewById(R.id.btnSubmit).performClick();
        DzTests.waitForToast(toast);
    }

    @Test
    public void photosDateAndNameAreCheckedThenSubmitted() throws IOException {
        DzTests.login("30002", "40002");
        AuthenticationAllActivity activity = open(null);
        // Each submit reports the first missing item, in the order card, licence, validity date,
        // company name. The test therefore fills them one at a time and checks the next message
        // each time.
        submitAndExpect(activity, "上传名片");
        takeAndUpload(activity, R.id.rlUserInfo);
        submitAndExpect(activity, "上传营业执照");
        pickAndUpload(activity, R.id.rlCompanyInfo, new File(activity.getCacheDir(), "photo.jpg"));
        submitAndExpect(activity, "请选择营业执照时间");

        activity.findViewById(R.id.rl_time_line).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_long).performClick();
        // Long validity sets the date 100 years ahead, on 30 December. For example, a run in year
        // Y shows (Y+100)-12-30.
        int longYear = Calendar.getInstance().get(Calendar.YEAR) + 100;
        assertEquals(longYear + "-12-30", ((TextView) activity.findViewById(R.id.tvCompanyTime)).getText().toString());
        assertEquals("长期", ((TextView) activity.findViewById(R.id.tv_time_line)).getText().toString());
        submitAndExpect(activity, "请输入企业名称");

        ((EditText) activity.findViewById(R.id.etCompanyName)).setText("李记餐饮有限公司");
        submitAndExpect(activity, "提交成功,我们会在三个工作日审核完成");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCardPickedAsContentUriIsUploadedFromItsSavedCopy() throws IOException {
        DzTests.login("30002", "40002");
        AuthenticationAllActivity activity = open(null);
        File picked = new File(activity.getCacheDir(), "card.png");
        writePhoto(picked);
        // A content URI has no file path, so the screen has to read it through the content
        // resolver. The supplier registered here serves the PNG written above.
        Uri content = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(content, () -> {
            try {
                return new FileInputStream(picked);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        activity.findViewById(R.id.rlUserInfo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAlbum).performClick();
        activity.onActivityResult(5, Activity.RESULT_OK, new Intent().setData(content));
        // The screen saves the stream as photo.jpg in the cache; deleting that copy shows the
        // upload finished.
        File copy = new File(activity.getCacheDir(), "photo.jpg");
        TestBackend.waitFor(() -> !copy.exists());
        // The next missing item is the licence, which proves the card counted as uploaded.
        submitAndExpect(activity, "上传营业执照");
    }

    @Test
    public void theSavedVerificationLoadsAndTheWheelsSetTheDate() {
        DzTests.login("30001", "40001");
        AuthenticationAllActivity activity = open(null);
        EditText name = activity.findViewById(R.id.etCompanyName);
        // The saved verification of account 30001 loads asynchronously, so the name is awaited.
        TestBackend.waitFor(() -> name.getText().toString().equals("小美餐饮管理有限公司"));
        TextView date = activity.findViewById(R.id.tvCompanyTime);
        assertEquals("2030-01-01", date.getText().toString());
        assertEquals("非长期", ((TextView) activity.findViewById(R.id.tv_time_line)).getText().toString());

        activity.findViewById(R.id.rlCompanyTime).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker year = dialog.findViewById(R.id.npYear);
        // The year wheel opens on the year of the date already shown.
        assertEquals(2030, year.getValue());
        year.setValue(2031);
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertEquals("2031-01-01", date.getText().toString());

        // Short validity clears the date, so one has to be picked again.
        activity.findViewById(R.id.rl_time_line).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_short).performClick();
        assertEquals("", date.getText().toString());
        assertTrue(activity.findViewById(R.id.rlCompanyTime).isEnabled());

        // With no date, the wheels open on the date the preview shows.
        activity.findViewById(R.id.rlCompanyTime).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        assertEquals("2017-07-15", date.getText().toString());
    }

    @Test
    public void withoutTheServerLoadUploadAndSubmitShowNoCrash() throws IOException {
        DzTests.login("30001", "40001");
        AuthenticationAllActivity activity = open(null);
        EditText name = activity.findViewById(R.id.etCompanyName);
        TestBackend.waitFor(() -> name.getText().toString().equals("小美餐饮管理有限公司"));
        // From here on the backend property points at an address with no server, so each request
        // should end in the network error toast rather than a crash.
        System.setProperty("app.backend", "http://127.0.0.1:1");
        open(null);
        submitAndExpect(activity, "网络异常，请稍后重试");
        // Clearing the earlier toast means the wait below can only match a toast raised by the
        // failed upload.
        ShadowToast.reset();
        File picked = new File(activity.getCacheDir(), "card.png");
        writePhoto(picked);
        activity.findViewById(R.id.rlUserInfo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAlbum).performClick();
        activity.onActivityResult(5, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        DzTests.waitForToast("网络异常，请稍后重试");
    }

    /** Without the camera permission a tap on the licence row asks for it; the user answers the request. */
    private static void tapAndAnswer(AuthenticationAllActivity activity, int answer) {
        activity.findViewById(R.id.rlCompanyInfo).performClick();
        // Robolectric records the permission request instead of prompting. The test reads it back
        // and answers it by calling onRequestPermissionsResult itself.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        if (answer == PackageManager.PERMISSION_GRANTED) {
            // The grant is recorded before the callback, so any permission check the screen makes
            // while handling the answer agrees with it.
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{answer});
    }

    @Test
    public void withoutPermissionTheRowAsksForItAndADenialOpensNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        DzTests.login("30002", "40002");
        AuthenticationAllActivity activity = open(null);
        Dialog shown = ShadowDialog.getLatestDialog();
        tapAndAnswer(activity, PackageManager.PERMISSION_DENIED);
        // Seeing the same dialog instance means no chooser was opened after the denial.
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void grantingOnTheFirstTapOpensThePhotoChooser() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        DzTests.login("30002", "40002");
        AuthenticationAllActivity activity = open(null);
        tapAndAnswer(activity, PackageManager.PERMISSION_GRANTED);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnAlbum));
    }

    @Test
    public void theStateExtraSetsTheButton() {
        DzTests.login("30001", "40001");
        // Each row holds the state extra, the expected button text and the expected enabled flag,
        // which is parsed from the string below.
        String[][] cases = {{"1", "审核中", "false"}, {"2", "审核已通过", "false"}, {"3", "重新上传", "true"}};
        for (String[] c : cases) {
            AuthenticationAllActivity activity = open(c[0]);
            TextView button = activity.findViewById(R.id.btnSubmit);
            assertEquals(c[1], button.getText().toString());
            assertEquals(Boolean.parseBoolean(c[2]), button.isEnabled());
        }
        // State "2" also hides the rl_01 row and disables the licence row.
        assertEquals(View.INVISIBLE, open("2").findViewById(R.id.rl_01).getVisibility());
        assertFalse(open("2").findViewById(R.id.rlCompanyInfo).isEnabled());
    }
}
