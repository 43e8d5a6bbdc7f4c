/*
 * Static helpers that keep small values in one private SharedPreferences file named
 * sharedpreference_id. Each getter and setter obtains that file through getUserSharePrerences and
 * reads or writes a single key. Setters call commit, which writes synchronously before returning.
 * Getters return a default when the key is absent.
 */
package dy.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *
 *   SharedPreferences -- 用来保存 偶尔改变的，较少的，简单的数据。
 */
public class SharedPreferenceUtil {

    /**
     * 判断用户是否登录
     *
     * @return
     *         true 已经登录；false：未登录
     */
    public static boolean isLogin(Context context) {
        // The login state is only the is_login boolean, so it stays false until something stores
        // true under that key.
        return getUserSharePrerences(context).getBoolean("is_login", false);
    }


    /**
     * 获取用户的SharePreferences
     */
    public static SharedPreferences getUserSharePrerences(Context context) {
        return context.getSharedPreferences("sharedpreference_id", Context.MODE_PRIVATE);
    }


    /**
     * 存入字符串
     */
    public static void putInfoString(Context context, String key, String value) {
        getUserSharePrerences(context).edit().putString(key, value).commit();
    }

    /**
     * 存入整数
     */
    public static void putIntInfo(Context context, String key, int value) {
        getUserSharePrerences(context).edit().putInt(key, value).commit();
    }

    public static String getInfoString(Context context, String key) {
        // An absent key yields an empty string, never null.
        return getUserSharePrerences(context).getString(key, "");
    }
    public static int getIntInfo(Context context, String key) {
        return getUserSharePrerences(context).getInt(key, 0);
    }

    public static void putInfoBoolean(Context context, String key, boolean value) {
        getUserSharePrerences(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getInfoBoolean(Context context, String key, boolean defValue) {
        return getUserSharePrerences(context).getBoolean(key, defValue);
    }
}
