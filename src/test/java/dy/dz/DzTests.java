package dy.dz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

import org.robolectric.Robolectric;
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

    /**
     * Starting the camera with a file:// output makes the platform ask the media provider to scan the
     * file; this answers with the file URI itself, so the output stays as the app wrote it.
     */
    static void answerMediaScans() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    public static class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static Intent waitForStart(Activity activity) {
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
