/*
 * Static helpers: URL encoding, version name, text and dp conversions, recursive file sizes and
 * network state. getUID picks the stored user id of the current identity. loginHX logs in to the
 * Hyphenate chat client with stored credentials. Identity and credentials are read through
 * SharedPreferenceUtil, with is_dz telling company from person.
 */
package dy.util;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;

public class Common {

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always present in Java, so this fallback to the raw value is only formal.
            return value;
        }
    }

    /** The app's versionName, "" when unknown. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A missing package or a null versionName both give an empty string.
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** Turns the escaped line breaks ("\\n") of server texts into real ones. */
    public static String newLine(String text) {
        // Only the two-character sequence backslash-n changes; null gives an empty string.
        return text == null ? "" : text.replace("\\n", "\n");
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5
        // + 0.5, giving 28 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Size of a file or folder as "#.00" plus a unit letter, e.g. "12.34M"; ".00B" when empty. */
    public static String getPathSize(File file) {
        double size = sizeOf(file);
        DecimalFormat format = new DecimalFormat("#.00");
        // Each step divides once by the unit below: 1536 bytes is not under 1024, so it shows 1536
        // / 1024 as 1.50K. With the pattern #.00, zero shows as .00B.
        if (size < 1024) {
            return format.format(size) + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024) + "K";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / (1024 * 1024)) + "M";
        }
        return format.format(size / (1024 * 1024 * 1024)) + "G";
    }

    private static long sizeOf(File file) {
        // Null or missing files count as 0, so a deleted folder reports .00B.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles gives null for a folder it cannot list, and such a folder adds nothing.
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /** The uid of the current identity (company: dz_uid, person: uid). */
    public static String getUID(Context context) {
        // When is_dz was never stored, this defaults to the person's uid.
        boolean isCompany = SharedPreferenceUtil.getInfoBoolean(context, "is_dz", false);
        return SharedPreferenceUtil.getInfoString(context, isCompany ? "dz_uid" : "uid");
    }

    /** Logs in to the chat service with the stored ids ("dz" + companyid for a company). */
    public static void loginHX(Context context) {
        // Here the default for is_dz is true, unlike getUID, so with nothing stored the chat user
        // is "dz" plus companyid.
        boolean isCompany = SharedPreferenceUtil.getInfoBoolean(context, "is_dz", true);
        String user = isCompany ? "dz" + SharedPreferenceUtil.getInfoString(context, "companyid")
                : SharedPreferenceUtil.getInfoString(context, "userId");
        String password = SharedPreferenceUtil.getInfoString(context, "user_password");
        // The login is asynchronous and every callback is empty, so neither success nor failure
        // reaches the caller.
        EMClient.getInstance().login(user, password, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    public static Typeface getTypeFace(Context context) {
        // Ignores the context and always returns the system default typeface.
        return Typeface.DEFAULT;
    }

    public static boolean isNetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both report false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
