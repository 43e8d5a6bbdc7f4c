/*
 * Drives SplashActivity under Robolectric against a test backend started fresh for each test. The
 * tests cover the consent dialog, the legal pages, cached ads, the routing of logged-in users,
 * update prompts and leaving early. State goes in through shared preferences and ACache entries.
 * Results are read from the next started activity or service, the shown dialog, notifications and
 * the countdown text. Outcomes that depend on the backend are checked through TestBackend.waitFor
 * rather than at once.
 */
package dy.activity;

import static dy.util.SharedPreferenceUtil.getInfoBoolean;
import static dy.util.SharedPreferenceUtil.getInfoString;
import static dy.util.SharedPreferenceUtil.putInfoBoolean;
import static dy.util.SharedPreferenceUtil.putInfoString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.xm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.util.Collections;

import backend.BackendServer;
import dy.bean.SplashResp;
import dy.bean.UpdateResp;
import dy.dz.DzCheckCodeLoginActivity;
import dy.dz.DzMainActivity;
import dy.dz.FinishInfoActivity;
import dy.event.DownloadNotificationService;
import dy.job.JobDetailActivityNewFrist;
import dy.job.MainActivity;
import dy.job.UrlFragmentActivity;
import dy.util.ACache;
import dy.view.SplashDialog;
import dy.view.SplashMyDialog;
import dy.view.SplashMyDialogNew;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The application context, whose preferences and cache the activity reads, so tests can set
     * and check them directly.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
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
     * setup() runs the activity through create, start and resume.
     */
    private static SplashActivity start() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Routing happens only after a reply or a countdown, so this waits until the activity is
     * finishing before taking the intent it started.
     */
    private static Intent routeOf(Activity a) {
        TestBackend.waitFor(a::isFinishing);
        return shadowOf(a).getNextStartedActivity();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * With no preferences set, the first start shows the consent dialog. Accepting stores both
     * flags and, since nobody is logged in, routes to the code-login screen.
     */
    @Test
    public void firstStartAsksForConsentSendsTheRequestsAndOpensLogin() {
        SplashActivity a = start();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.btn_commit).performClick();
        assertFalse(consent.isShowing());
        assertTrue(getInfoBoolean(ctx, "agree_pri", false));
        // The default true makes this prove that false was stored rather than missing.
        assertFalse(getInfoBoolean(ctx, "is_first_v5", true));
        assertEquals(DzCheckCodeLoginActivity.class.getName(), routeOf(a).getComponent().getClassName());
        // The ad and update answers are cached after routing, so they are awaited separately.
        TestBackend.waitFor(() -> ACache.get(ctx).getAsObject("splash_resp") != null
                && ACache.get(ctx).getAsObject("updateResp") != null);
        assertEquals("400-000-0000", getInfoString(ctx, "xm_mobile"));
        // Only the contact number has a fixed expected value; for the ids the test asks only that
        // something was stored.
        assertFalse(getInfoString(ctx, "did").isEmpty());
        assertFalse(getInfoString(ctx, "uid").isEmpty());
    }

    /**
     * The first clickable span opens the user agreement and the second opens the privacy policy,
     * each as a page with its own title. Refusing then stores agree_pri false, and the splash
     * carries on to its countdown.
     */
    @Test
    public void refusingStoresTheChoiceAndTheLinksOpenTheLegalPages() {
        SplashActivity a = start();
        Dialog consent = ShadowDialog.getLatestDialog();
        Spanned body = (Spanned) ((TextView) consent.findViewById(R.id.justifyTextView)).getText();
        ClickableSpan[] links = body.getSpans(0, body.length(), ClickableSpan.class);
        links[0].onClick(consent.findViewById(R.id.justifyTextView));
        // getNextStartedActivity takes intents off Robolectric's queue in order, so each call sees
        // the next one.
        assertEquals("用户协议", shadowOf(a).getNextStartedActivity().getStringExtra("title"));
        links[1].onClick(consent.findViewById(R.id.justifyTextView));
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(UrlFragmentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("隐私政策", page.getStringExtra("title"));

        // The privacy intent is fed into a real UrlFragmentActivity to check its title bar and the
        // page text loaded into its WebView.
        UrlFragmentActivity web = Robolectric.buildActivity(UrlFragmentActivity.class, page).setup().get();
        assertEquals("隐私政策", text(web.getWindow().getDecorView(), R.id.tvTop));
        WebView webView = web.findViewById(R.id.webView);
        TestBackend.waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("我们仅为提供招聘服务收集必要的信息"));

        consent.findViewById(R.id.btn_refuse).performClick();
        // The default is true again, so only a stored false passes.
        assertFalse(getInfoBoolean(ctx, "agree_pri", true));
        assertEquals("3秒后关闭", text(a.getWindow().getDecorView(), R.id.tvTime));
    }

    /**
     * A first start with consent caches the ad answer. A second start shows that ad, and tapping
     * the image opens its page and then login. A third start shows that tapping the countdown
     * skips straight to login.
     */
    @Test
    public void laterStartShowsTheCachedAdWhoseTapsOpenItsPageOrSkip() {
        start();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick();
        TestBackend.waitFor(() -> ACache.get(ctx).getAsObject("splash_resp") != null);

        SplashActivity a = start();
        ImageView ad = a.findViewById(R.id.ivStart);
        // The image only appears after loading from the backend, so the test waits for a drawable.
        TestBackend.waitFor(() -> ad.getDrawable() != null);
        assertEquals("3秒后关闭", text(a.getWindow().getDecorView(), R.id.tvTime));
        ad.performClick();
        assertTrue(a.isFinishing());
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(UrlFragmentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("春季招聘会", page.getStringExtra("title"));
        assertEquals("http://www.recruit.example/Index/activity", page.getStringExtra("url_string"));
        // The login route is queued after the ad page, so it is the second intent taken.
        assertEquals(DzCheckCodeLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        SplashActivity b = start();
        b.findViewById(R.id.tvTime).performClick();
        assertTrue(b.isFinishing());
        assertEquals(DzCheckCodeLoginActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A hand-made cached answer sets the ad's seconds and job link; setting is_first_v5 to false
     * skips consent so the ad shows straight away.
     */
    @Test
    public void aJobAdShowsForItsSecondsAndOpensItsJob() {
        SplashResp.Item item = new SplashResp.Item();
        item.logo = server.url() + "/files/ad_list.png";
        item.show_seconds = "5";
        item.link_type = "jobdetail";
        // The test expects the merchant id and the job id to be taken from this path: 40001 and
        // 5001.
        item.link_id = "merchant/40001/job/5001";
        SplashResp resp = new SplashResp();
        resp.code = 1;
        resp.data = java.util.Collections.singletonList(item);
        ACache.get(ctx).put("splash_resp", resp);
        putInfoBoolean(ctx, "is_first_v5", false);

        SplashActivity a = start();
        ImageView ad = a.findViewById(R.id.ivStart);
        TestBackend.waitFor(() -> ad.getDrawable() != null);
        // show_seconds 5 replaces the default three-second countdown in the text.
        assertEquals("5秒后关闭", text(a.getWindow().getDecorView(), R.id.tvTime));
        ad.performClick();
        Intent job = shadowOf(a).getNextStartedActivity();
        assertEquals(JobDetailActivityNewFrist.class.getName(), job.getComponent().getClassName());
        assertEquals("5001", job.getStringExtra("jobId"));
        assertEquals("40001", job.getStringExtra("merchant_id"));
    }

    /**
     * Marks a user as logged in and past consent, with the given identity, role and ids. The
     * employer tests show that the route depends on these ids: 40001 reaches the employer main and
     * 40002 reaches FinishInfoActivity.
     */
    private SplashActivity startLoggedIn(boolean identity, boolean dz, String userId, String companyId) {
        putInfoBoolean(ctx, "is_first_v5", false);
        putInfoBoolean(ctx, "is_login", true);
        putInfoBoolean(ctx, "has_identity", identity);
        putInfoBoolean(ctx, "is_dz", dz);
        putInfoString(ctx, "userId", userId);
        putInfoString(ctx, "companyid", companyId);
        return start();
    }

    /**
     * Without a stored identity, the identity choice screen opens.
     */
    @Test
    public void withoutAnIdentityTheChoiceOpens() {
        assertEquals(ChangeActerActivity.class.getName(),
                routeOf(startLoggedIn(false, false, "20003", "")).getComponent().getClassName());
    }

    @Test
    public void anEmployerWithAStoreGetsTheEmployerMain() {
        assertEquals(DzMainActivity.class.getName(),
                routeOf(startLoggedIn(true, true, "20001", "40001")).getComponent().getClassName());
        // Reaching the employer main also stores hasMerchant.
        assertTrue(getInfoBoolean(ctx, "hasMerchant", false));
    }

    @Test
    public void anEmployerWithoutAStoreIsAskedToFinishIt() {
        Intent next = routeOf(startLoggedIn(true, true, "20002", "40002"));
        assertEquals(FinishInfoActivity.class.getName(), next.getComponent().getClassName());
        // The test expects the from extra to be login, as ChangeActerActivityTest does for the
        // same case.
        assertEquals("login", next.getStringExtra("from"));
    }

    @Test
    public void aJobSeekerGetsTheMain() {
        assertEquals(MainActivity.class.getName(),
                routeOf(startLoggedIn(true, false, "20003", "")).getComponent().getClassName());
    }

    /**
     * Caches an update answer for the given support flag and version and skips consent; the
     * package URL points at the test server so a download can succeed.
     */
    private void cacheUpdate(String isSuport, String version) {
        UpdateResp resp = new UpdateResp();
        resp.list = new UpdateResp.Info();
        resp.list.version = version;
        // The Java literal holds a backslash followed by n, not a line break; the forced-update
        // test expects the dialog to show a real line break.
        resp.list.whatsnew = "1.新功能\\n2.修复问题";
        resp.list.url = server.url() + "/files/app-6.0.0.apk";
        resp.list.is_suport = isSuport;
        resp.list.size = 1;
        ACache.get(ctx).put("updateResp", resp);
        putInfoBoolean(ctx, "is_first_v5", false);
    }

    /**
     * is_suport 0 with a newer version gives the OK-only SplashMyDialogNew, and OK starts
     * DownloadNotificationService. Its notification shows progress from 0 of 100 and finally a
     * completion text. The package is written under external storage, and the splash stays open
     * with its countdown hidden.
     */
    @Test
    public void aForcedUpdateDownloadsThePackageWithProgress() {
        cacheUpdate("0", "6.1.0");
        SplashActivity a = start();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof SplashMyDialogNew);
        assertEquals("1.新功能\n2.修复问题", text(update.getWindow().getDecorView(), R.id.tvDialogMessage));
        assertEquals(View.GONE, update.findViewById(R.id.btnDialogCancel).getVisibility());
        // Robolectric only records startService, so the test creates the service instance itself
        // and later checks that it stopped itself.
        ServiceController<DownloadNotificationService> service = Robolectric.buildService(DownloadNotificationService.class).create();
        update.findViewById(R.id.btnDialogOk).performClick();

        assertEquals(DownloadNotificationService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
        ShadowNotificationManager bar = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE));
        Bundle shown = bar.getAllNotifications().get(0).extras;
        assertEquals("店长急聘", shown.getString(Notification.EXTRA_TITLE));
        assertEquals(100, shown.getInt(Notification.EXTRA_PROGRESS_MAX));
        assertEquals(0, shown.getInt(Notification.EXTRA_PROGRESS));
        // The expected package file name is the version followed by dy.apk.
        File apk = new File(Environment.getExternalStorageDirectory(), "xiaomei/xiaomei_dy_apk/6.1.0dy.apk");
        // Both must hold: the file has data and the prompt has closed.
        TestBackend.waitFor(() -> apk.length() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, a.findViewById(R.id.tvTime).getVisibility());
        assertFalse(a.isFinishing());
        TestBackend.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        // A single notification means the progress and the completion share one entry.
        assertEquals(1, bar.size());
        assertEquals("下载完成", bar.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        service.destroy();
    }

    /**
     * is_suport 1 gives a plain SplashDialog, compared by exact class since the other prompts
     * extend it. OK then warns about mobile data, and cancelling that warning closes it and lets
     * the countdown go on.
     */
    @Test
    public void anOptionalUpdateOnMobileDataAsksFirstAndCancelGoesOnToTheAd() {
        cacheUpdate("1", "6.1.0");
        SplashActivity a = start();
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals(SplashDialog.class, update.getClass());
        update.findViewById(R.id.btnDialogOk).performClick();
        Dialog mobile = ShadowDialog.getLatestDialog();
        assertTrue(mobile instanceof SplashMyDialog);
        assertEquals("当前处于2G/3G/4G网络，继续下载将消耗流量", text(mobile.getWindow().getDecorView(), R.id.tvDialogMessage));
        mobile.findViewById(R.id.btnDialogCancel).performClick();
        assertFalse(mobile.isShowing());
        assertEquals("3秒后关闭", text(a.getWindow().getDecorView(), R.id.tvTime));
    }

    @Test
    public void anOlderServerVersionGoesOnToTheCountdownWithoutAPrompt() {
        // A 5.9.0 answer is not treated as newer, so no dialog appears and the countdown starts.
        cacheUpdate("0", "5.9.0");
        SplashActivity a = start();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("3秒后关闭", text(a.getWindow().getDecorView(), R.id.tvTime));
    }

    /**
     * A successful answer with an empty ad list still counts down and routes to login.
     */
    @Test
    public void aCachedAdAnswerWithoutAdsCountsDownToLogin() {
        SplashResp resp = new SplashResp();
        resp.code = 1;
        resp.data = Collections.emptyList();
        ACache.get(ctx).put("splash_resp", resp);
        putInfoBoolean(ctx, "is_first_v5", false);
        assertEquals(DzCheckCodeLoginActivity.class.getName(), routeOf(start()).getComponent().getClassName());
    }

    /**
     * The first activity is torn down while its consent dialog is still open. The second, with
     * consent skipped, is torn down straight after setup and must not start any screen afterwards.
     */
    @Test
    public void leavingTheSplashEarlyNeitherCrashesNorOpensAScreenLater() throws Exception {
        // still asking for consent: nothing is registered yet
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        putInfoBoolean(ctx, "is_first_v5", false);
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        left.pause().stop().destroy();
        // Four seconds is past the default three-second countdown.
        Thread.sleep(4000);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }
}
