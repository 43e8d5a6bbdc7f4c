/*
 * Fills a new DisplayMetrics from the default display of the activity's window manager and returns
 * it.
 */
package dy.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenInfo {

    public static DisplayMetrics getScreenInfo(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
