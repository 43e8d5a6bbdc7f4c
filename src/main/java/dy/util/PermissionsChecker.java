package dy.util;

import android.content.Context;

/** Checks the app's permissions (only built by the splash screen). */
public class PermissionsChecker {
    public PermissionsChecker(Context context) {
    }
}
