/*
 * Holds at most one ProgressDialog in static fields, together with the context that opened it.
 * getProgressDialog reuses the dialog for the same context while it is showing; otherwise it
 * dismisses it and opens a new one. dimissProgressDialog clears both fields.
 */
package dy.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one modal "loading" dialog of the app.
 */
public class LoadingViewManager {
    private static ProgressDialog dialog;
    private static Context owner;

    public static ProgressDialog getProgressDialog(Context context) {
        // Same context and still showing: returned as is, so repeated calls don't stack dialogs.
        if (dialog != null && dialog.isShowing() && owner == context) {
            return dialog;
        }
        dimissProgressDialog(context);
        // A finishing activity gets null and no dialog, so callers must handle null.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        owner = context;
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        // Neither back nor an outside touch closes it; only dimissProgressDialog does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public static void dimissProgressDialog(Context context) {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // the window is already gone
            }
            // Cleared even when dismiss threw, so the next call starts fresh.
            dialog = null;
            owner = null;
        }
    }
}
