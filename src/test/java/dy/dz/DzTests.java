package dy.dz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dy.util.SharedPreferenceUtil;
import support.TestBackend;

/** Shared steps of the employer-side tests: log an account of stubs/data/backend.json in, wait for toasts and starts. */
final class DzTests {
    private DzTests() {
    }

    /** Stores what the login screen stores for an employer account. */
    static void login(String dzUid, String companyId) {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferenceUtil.putInfoBoolean(context, "is_login", true);
        SharedPreferenceUtil.putInfoBoolean(context, "is_dz", true);
        SharedPreferenceUtil.putInfoString(context, "dz_uid", dzUid);
        SharedPreferenceUtil.putInfoString(context, "companyid", companyId);
    }

    static void waitForToast(String text) {
        TestBackend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Intent waitForStart(Activity activity) {
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
