package support;

import android.app.Activity;
import android.widget.TextView;

/** Reads what a screen shows. */
public class Texts {

    /** The text of the TextView with this id in activity. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
