package dy.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities pushed by the screens, so that logout/login can close all but one.
 */
public class ScreenManager {
    private static ScreenManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ScreenManager getScreenManager() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public void popActivity(Activity activity) {
        if (activity != null) {
            while (activities.remove(activity)) {
                // the same instance may have been pushed more than once
            }
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Finishes every pushed activity whose class is not cls. */
    public void popAllActivityExceptOne(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != cls) {
                popActivity(activity);
            }
        }
    }
}
