/*
 * Keeps a process-wide list of activities behind a lazily created, synchronized singleton.
 * Activities are added and removed one by one.
 */
package dy.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class TaskManager {
    private static TaskManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finshActivity(Activity activity) {
        // Removes only the first matching entry of that instance.
        activities.remove(activity);
    }
}
