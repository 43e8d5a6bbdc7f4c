/*
 * Formats a Date as yyyy-MM-dd, creating a new formatter on each call.
 */
package dy.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class JobUtils {

    public static String getDateString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
