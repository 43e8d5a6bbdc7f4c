package dy.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 底部弹框: a full-width dialog at the bottom of the screen. Its content is built at the first
 * show(), so fields a subclass sets after super() are there when initContent runs.
 */
public class DialogBottom<T> {
    protected Context mContext;
    protected Dialog dialog;
    private final int layoutId;

    public DialogBottom(Context context, int layoutId) {
        this.mContext = context;
        this.layoutId = layoutId;
    }

    /** Builds the dialog; subclasses call super first. */
    protected void init() {
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(initContent(layoutId));
        Window window = dialog.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, dialogHeight());
        }
    }

    protected View initContent(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }

    /** Height of the dialog in px. */
    protected int dialogHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public void show() {
        if (dialog == null) {
            init();
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
