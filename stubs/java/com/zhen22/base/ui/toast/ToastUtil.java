// Stand-in for the app's UI base library com.zhen22.base: ToastUtil, the toasts the app shows.
// A plain android Toast with the message; the icon argument is an icon-font glyph and is not drawn.
package com.zhen22.base.ui.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private static Toast lastToast;

    /** duration: Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1); the app passes 0. */
    public static void showToast(Context context, String icon, String msg, int duration) {
        show(Toast.makeText(context, msg, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT));
    }

    public static void showToastLoading(Context context, String msg) {
        show(Toast.makeText(context, msg, Toast.LENGTH_LONG));
    }

    public static void hideToast() {
        if (lastToast != null) {
            lastToast.cancel();
            lastToast = null;
        }
    }

    private static void show(Toast toast) {
        hideToast();
        lastToast = toast;
        toast.show();
    }
}
