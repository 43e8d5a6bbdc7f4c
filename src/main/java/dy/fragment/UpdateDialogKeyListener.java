/*
 * Dismisses myDialog on any back-key event, whether down or up, and returns false so the dialog's
 * own key handling still runs.
 */
package dy.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the optional update dialog closes it.
 */
public class UpdateDialogKeyListener implements DialogInterface.OnKeyListener {
    private final SettingFragment fragment;

    public UpdateDialogKeyListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.myDialog.dismiss();
        }
        return false;
    }
}
