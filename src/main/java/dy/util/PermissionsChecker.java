package dy.util;

import android.content.Context;

/** Checks the app's permissions (only built by the splash screen). */
public class PermissionsChecker {
    private final Context context;

    public PermissionsChecker(Context context) {
        this.context = context.getApplicationContext();
    }
}
