// Stand-in for the LiteHttp library com.litesuits.http: HttpLog, log lines written to android.util.Log.
package com.litesuits.http.log;

import android.util.Log;

public class HttpLog {

    private static final String TAG = "HttpLog";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
