/*
 * Robolectric tests of the settings screen hosted in SettingActivity. They cover the version and
 * cache-size texts, clearing the cache, logout, the share and about rows, and the update check.
 * The update check works from an UpdateResp kept in ACache under "updateResp", and each check
 * replaces it with the backend's reply. Helpers empty the image loader's cache directory and
 * create files of exact sizes, so the cache text depends only on what a test writes.
 * shareToTheFourPlatforms is also used by MyFragmentTest.
 */
package dy.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Texts.text;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zenroro.xiaomei.xm.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import dy.activity.DouPinAboutUsActivity;
import dy.bean.UpdateResp;
import dy.dz.DzCheckCodeLoginActivity;
import dy.job.SettingActivity;
import dy.util.ACache;
import dy.util.SharedPreferenceUtil;
import dy.view.SplashMyDialog;
import dy.view.SplashMyDialogNew;
import dy.x.service.UpdateService;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop(server);
    }

    private static SettingActivity open() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Idling runs work posted during setup before the caller reads any view.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static File emptyCacheDir() {
        File dir = StorageUtils.getCacheDirectory(RuntimeEnvironment.getApplication());
        // The directory is emptied so the size shown comes only from files the test creates.
        deleteUnder(dir);
        return dir;
    }

    private static void deleteUnder(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null for a plain file or on error, so the recursion stops there.
        // Children are removed before their directory because File.delete fails on a directory
        // that is not empty.
        for (File file : files == null ? new File[0] : files) {
            deleteUnder(file);
            file.delete();
        }
    }

    private static void sized(File file, long length) throws Exception {
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength fixes the file's size without writing content, giving an exact byte total
            // for the cache text.
            out.setLength(length);
        }
    }

    @Test
    public void showsVersionAndCacheAndClearsIt() throws Exception {
        sized(new File(emptyCacheDir(), "img"), 3000);
        SettingActivity activity = open();
        assertEquals("设置", text(activity, R.id.tvTop));
        assertEquals("V6.0.0", text(activity, R.id.tvVersion));
        // A 3000-byte cache is shown with the under-10M text. After the clear row is clicked, the
        // cleared text is shown.
        assertEquals("少于10M", text(activity, R.id.tvCacheSize));

        activity.findViewById(R.id.rlClearCache).performClick();
        assertEquals("已清空缓存", text(activity, R.id.tvCacheSize));
    }

    @Test
    public void cacheSizeForms() throws Exception {
        File dir = emptyCacheDir();
        assertEquals("已清空缓存", text(open(), R.id.tvCacheSize));
        sized(new File(dir, "big"), 12L * 1024 * 1024);
        // 12 * 1024 * 1024 = 12582912 bytes is shown as "12.00M", that is, bytes divided by 1024 *
        // 1024 with two decimals.
        assertEquals("已缓存:12.00M", text(open(), R.id.tvCacheSize));
    }

    @Test
    public void logoutReturnsToTheLoginScreen() {
        SharedPreferenceUtil.putInfoBoolean(RuntimeEnvironment.getApplication(), "is_login", true);
        SettingActivity activity = open();
        activity.findViewById(R.id.rlLogout).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(SharedPreferenceUtil.isLogin(activity));
        assertEquals(DzCheckCodeLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Logout must clear the login flag, open the login screen and finish the settings screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareRowSharesToTheFourPlatformsAndAboutOpensTheAboutScreen() {
        SharedPreferenceUtil.putInfoString(RuntimeEnvironment.getApplication(), "uid", "10001");
        SettingActivity activity = open();
        shareToTheFourPlatforms(activity, R.id.rlShare);
        // The settings fragment is taken as the first fragment in the manager.
        SettingFragment fragment = (SettingFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals("10001", fragment.map.get("uid"));

        activity.findViewById(R.id.rlAbout).performClick();
        assertEquals(DouPinAboutUsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerVersionIsDownloadedByUpdateServiceOnlyOnWifi() throws Exception {
        // The cached reply announces 7.1.0 with an apk URL on the test backend. The local file
        // named from that version is deleted, so the update needs a download.
        UpdateResp resp = new UpdateResp();
        resp.list = new UpdateResp.Info();
        resp.list.version = "7.1.0";
        resp.list.whatsnew = "新版本";
        resp.list.url = server.url() + "/files/app-6.0.0.apk";
        resp.list.is_suport = "1";
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        cache.put("updateResp", resp);
        File apk = new File(Environment.getExternalStorageDirectory(), "recruitapp/recruitapp_dy_apk/7.1.0dy.apk");
        apk.delete();
        SettingActivity activity = open();
        activity.findViewById(R.id.rlCheckUpdate).performClick();
        // Without Wi-Fi, the click only toasts and starts no service.
        assertEquals("WiFi未连接，请WiFi连接后再下载", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedService());
        // The check still swaps the cache for the backend's 6.0.0 reply, so the 7.1.0 reply is put
        // back before the second click.
        TestBackend.waitFor(() -> "6.0.0".equals(((UpdateResp) cache.getAsObject("updateResp")).list.version));

        cache.put("updateResp", resp);
        // Registering a connected Wi-Fi network lets the same click start the download service.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        activity.findViewById(R.id.rlCheckUpdate).performClick();
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        // Robolectric records started services without running them, so the service is built and
        // started here by hand with the recorded intent.
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        TestBackend.waitFor(() -> apk.length() > 0);
    }

    @Test
    public void withNothingKeptTheUpdateCheckAnswersWithTheServersReply() {
        // With no kept reply, the click has nothing to answer at once. The up-to-date toast
        // appears only after the backend replies.
        ACache.get(RuntimeEnvironment.getApplication()).remove("updateResp");
        SettingActivity activity = open();
        activity.findViewById(R.id.rlCheckUpdate).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        TestBackend.waitFor(() -> "当前版本已是最新版。".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A 4-byte file is written at the path named from version 7.0.0, with list.size also 4, so the
     * update counts as already downloaded. Which dialog appears then depends on is_suport.
     */
    private static Dialog checkUpdateWithDownloaded(String isSuport) throws Exception {
        UpdateResp resp = new UpdateResp();
        resp.list = new UpdateResp.Info();
        resp.list.version = "7.0.0";
        resp.list.whatsnew = "新版本";
        resp.list.size = 4;
        resp.list.is_suport = isSuport;
        ACache.get(RuntimeEnvironment.getApplication()).put("updateResp", resp);
        File apk = new File(Environment.getExternalStorageDirectory(), "recruitapp/recruitapp_dy_apk/7.0.0dy.apk");
        // The parent directories are created because FileOutputStream fails if they are missing.
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[4]);
        }
        SettingActivity activity = open();
        activity.findViewById(R.id.rlCheckUpdate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // the reply of the check is kept for the next time
        TestBackend.waitFor(() -> "6.0.0".equals(
                ((UpdateResp) ACache.get(activity).getAsObject("updateResp")).list.version));
        return dialog;
    }

    @Test
    public void forcedUpdateShowsTheNoticeThatCannotBeCancelled() throws Exception {
        // With is_suport "0", the click shows SplashMyDialogNew, which cannot be cancelled.
        Dialog dialog = checkUpdateWithDownloaded("0");
        assertTrue(dialog instanceof SplashMyDialogNew);
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void optionalUpdateShowsTheDialogThatCanBeDismissed() throws Exception {
        Dialog dialog = checkUpdateWithDownloaded("1");
        assertTrue(dialog instanceof SplashMyDialog);
    }

    /**
     * Taps the share row (once the share resource has arrived), then the four platforms: the dialog closes
     * and each share the stand-in completes is reported (User/ShareApp) behind a progress dialog.
     */
    static void shareToTheFourPlatforms(Activity activity, int shareRow) {
        // The click is repeated inside the wait because the row shows no dialog until the share
        // resource has arrived.
        TestBackend.waitFor(() -> {
            activity.findViewById(shareRow).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        Dialog share = ShadowDialog.getLatestDialog();
        // The four platform buttons are clicked in order on the same dialog.
        for (int id : new int[]{R.id.bottomItemCurrentBg1, R.id.bottomItemCurrentBg2,
                R.id.bottomItemCurrentBg3, R.id.bottomItemCurrentBg4}) {
            share.findViewById(id).performClick();
        }
        // Idling runs the posted share callbacks. The share dialog must be closed by then, with a
        // progress dialog up for the report, and the wait ends once that dialog is hidden.
        shadowOf(getMainLooper()).idle();
        assertFalse(share.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        TestBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
