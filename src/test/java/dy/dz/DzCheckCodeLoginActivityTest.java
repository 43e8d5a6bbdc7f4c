/*
 * Runs the password login screen under Robolectric against a backend server that is started for
 * each test and stopped after it. Each test checks where an account lands and what is written to
 * shared preferences. A test sets flags such as has_identity and is_dz first, types through login,
 * taps the login button, and then waits with DzTests.waitForStart, because the server answers
 * asynchronously. The phone number chooses the backend account and so the branch that runs:
 * 13800000001 is an employer with a store, …02 has no store, …03 and …04 are job seekers, and
 * 13900000000 is unregistered.
 */
package dy.dz;

import static dy.util.SharedPreferenceUtil.getInfoBoolean;
import static dy.util.SharedPreferenceUtil.getInfoString;
import static dy.util.SharedPreferenceUtil.putInfoBoolean;
import static dy.util.SharedPreferenceUtil.putInfoString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zenroro.xiaomei.xm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import dy.activity.ChangeActerActivity;
import dy.job.InputPersonalInitActivity;
import dy.job.JobDetailBigPhotoActivity;
import dy.job.MainActivity;
import dy.job.UrlFragmentActivity;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class DzCheckCodeLoginActivityTest {
    /**
     * Application context for the preference helpers; it is the same store the activity reads and
     * writes.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private DzCheckCodeLoginActivity a;

    @Before
    public void setUp() {
        // The server starts before the activity is built and is stopped in tearDown, so no test
        // shares a server with another.
        server = TestBackend.start();
        a = Robolectric.buildActivity(DzCheckCodeLoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestBackend.stop(server);
    }

    /**
     * Fills the phone, password and agreement views, then taps login; passing agreed=false leaves
     * the box unchecked to reach the agreement check.
     */
    private void login(String phone, String password, boolean agreed) {
        ((EditText) a.findViewById(R.id.etAcount)).setText(phone);
        ((EditText) a.findViewById(R.id.etPassword)).setText(password);
        ((CheckBox) a.findViewById(R.id.cb)).setChecked(agreed);
        a.findViewById(R.id.tvLogin).performClick();
    }

    private String opened(int clickId) {
        // A clickId of 0 taps nothing and only waits for a start that an earlier action caused,
        // such as a login; waitForStart also consumes that intent, so the next call sees the start
        // after it.
        if (clickId != 0) a.findViewById(clickId).performClick();
        return DzTests.waitForStart(a).getComponent().getClassName();
    }

    @Test
    public void anEmployerLoginStoresTheIdsAndOpensTheEmployerMain() {
        // Without has_identity the role choice screen opens instead; see
        // withoutAnIdentityTheChoiceOpens.
        putInfoBoolean(ctx, "has_identity", true);
        login("13800000001", "123456", true);
        assertEquals(DzMainActivity.class.getName(), opened(0));
        assertTrue(getInfoBoolean(ctx, "is_login", false));
        assertTrue(getInfoBoolean(ctx, "hasMerchant", false));
        // agree_pri is stored from the checked agreement box once the login succeeds.
        assertTrue(getInfoBoolean(ctx, "agree_pri", false));
        assertEquals("20001", getInfoString(ctx, "userId"));
        assertEquals("40001", getInfoString(ctx, "companyid"));
    }

    @Test
    public void anEmployerWithoutAStoreIsAskedToFinishIt() {
        putInfoBoolean(ctx, "has_identity", true);
        login("13800000002", "123456", true);
        // The intent is read here rather than through opened, so its "from" extra can be checked
        // too.
        Intent next = DzTests.waitForStart(a);
        assertEquals(FinishInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("login", next.getStringExtra("from"));
    }

    @Test
    public void aJobSeekerWithAResumeOpensTheJobSeekerMain() {
        putInfoBoolean(ctx, "has_identity", true);
        // is_dz=false sends a successful login down the job-seeker branch instead of to the
        // employer main.
        putInfoBoolean(ctx, "is_dz", false);
        login("13800000003", "123456", true);
        assertEquals(MainActivity.class.getName(), opened(0));
    }

    @Test
    public void code5OfAJobSeekerWithoutANameOrResumeLogsInAndAsksForTheResume() {
        putInfoBoolean(ctx, "has_identity", true);
        putInfoBoolean(ctx, "is_dz", false);
        login("13800000004", "123456", true);
        assertEquals(InputPersonalInitActivity.class.getName(), opened(0));
        assertEquals("20004", getInfoString(ctx, "userId"));
    }

    @Test
    public void withoutAnIdentityTheChoiceOpens() {
        // This is the same account that opens MainActivity in the earlier test; only the missing
        // has_identity flag changes where it lands.
        login("13800000003", "123456", true);
        assertEquals(ChangeActerActivity.class.getName(), opened(0));
    }

    @Test
    public void code3KeepsThePhoneAndOtherCodesShowTheError() {
        login("13900000000", "123456", true);
        DzTests.waitForToast("该手机号未注册");
        // The unregistered number is kept in 3-4-4 groups separated by spaces, for example
        // 13900000000 becomes "139 0000 0000".
        assertEquals("139 0000 0000", getInfoString(ctx, "phone"));
        login("13800000001", "654321", true);
        DzTests.waitForToast("手机号或密码错误");
        // peek does not consume, so this shows that neither failed login started any screen.
        assertTrue(shadowOf(a).peekNextStartedActivity() == null);
    }

    @Test
    public void aFailedLoginStoresNoPassword() {
        login("13800000001", "654321", true);
        DzTests.waitForToast("手机号或密码错误");
        assertEquals("", getInfoString(ctx, "user_password"));
    }

    @Test
    public void withoutTheServerBothLoginsShowAnError() {
        // Port 1 on the loopback address has nothing listening, so requests made after this line
        // fail and reach the network error branch.
        System.setProperty("app.backend", "http://127.0.0.1:1");
        login("13800000001", "123456", true);
        DzTests.waitForToast("网络异常，请稍后重试");
        // Cleared so the second wait cannot be satisfied by the toast from the first login.
        ShadowToast.reset();
        a.findViewById(R.id.rlQQ).performClick();
        DzTests.waitForToast("网络异常，请稍后重试");
    }

    @Test
    public void eachCheckHasItsToast() {
        login("", "123456", true);
        // The three checks run before any request, so each toast is read at once without waiting;
        // they are checked in this order: phone, then password, then agreement.
        assertEquals("输入手机号码", ShadowToast.getTextOfLatestToast());
        login("13800000001", "", true);
        assertEquals("输入密码", ShadowToast.getTextOfLatestToast());
        login("13800000001", "123456", false);
        assertEquals("请阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqLoginOfABoundAccountOpensTheMain() {
        // QQ login needs nothing typed into the form; the backend answers with an account that is
        // already bound.
        assertEquals(DzMainActivity.class.getName(), opened(R.id.rlQQ));
        assertTrue(getInfoBoolean(ctx, "is_login", false));
    }

    @Test
    public void weChatLoginOfANewAccountAsksToBindAPhone() {
        a.findViewById(R.id.rlWeChat).performClick();
        Intent bind = DzTests.waitForStart(a);
        assertEquals(BindMobileActivity.class.getName(), bind.getComponent().getClassName());
        // The bind screen receives the third-party key, the type "2" and the nickname that the
        // backend returned.
        assertEquals("wx-openid-a93c4e20", bind.getStringExtra("appkey"));
        assertEquals("2", bind.getStringExtra("type"));
        assertEquals("小红", bind.getStringExtra("user_name"));
    }

    @Test
    public void theOtherButtonsOpenTheirScreens() {
        // Each call taps a button and consumes its start, so the three checks do not see each
        // other's intents.
        assertEquals(MainActivity.class.getName(), opened(R.id.tv_guest));
        assertEquals(DzRegisterActivityNew.class.getName(), opened(R.id.tvRegister));
        assertEquals(SetUPUserPasswordActivity.class.getName(), opened(R.id.tvFindBackPassword));
        a.findViewById(R.id.tv_user_pri).performClick();
        // Only the suffix is compared, so the check holds whatever backend host the URL was built
        // with.
        assertTrue(DzTests.waitForStart(a).getStringExtra("url_string").endsWith("/Index/userAgreementV2"));
        a.findViewById(R.id.tv_cov_pri).performClick();
        assertTrue(DzTests.waitForStart(a).getStringExtra("url_string").endsWith("/User/privacyPolicy"));
        a.findViewById(R.id.tv_info_pri).performClick();
        Intent report = DzTests.waitForStart(a);
        assertEquals(UrlFragmentActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("信息公开及投诉举报", report.getStringExtra("title"));

        // The dialog text is this preference value, followed by a newline and the working hours.
        putInfoString(ctx, "xm_mobile", "400-000-0000");
        a.findViewById(R.id.tv_phone).performClick();
        Dialog phone = ShadowDialog.getLatestDialog();
        assertEquals("400-000-0000\n工作时间 09:30-18:00",
                ((TextView) phone.findViewById(R.id.justifyTextView)).getText().toString());
        // The dialog is closed so it does not stay in front of the rows tapped after it.
        phone.findViewById(R.id.iv_close).performClick();

        a.findViewById(R.id.tv_rlzy).performClick();
        assertEquals("人力资源服务许可证", DzTests.waitForStart(a).getStringExtra("top_title"));
        a.findViewById(R.id.tv_yyzz).performClick();
        Intent photo = DzTests.waitForStart(a);
        // The photo screen is built from the started intent to check that the title it was given
        // reaches its top bar.
        JobDetailBigPhotoActivity big = Robolectric.buildActivity(JobDetailBigPhotoActivity.class, photo).setup().get();
        assertEquals("营业执照", ((TextView) big.findViewById(R.id.tvTop)).getText().toString());
    }
}
