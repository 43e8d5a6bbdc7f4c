/*
 * Works like the optional dialog's key listener, but for the forced dialog from
 * getUpdateDialogNew: back-key down and up both dismiss it, and returning false leaves the key to
 * the dialog as well.
 */
package dy.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the forced update dialog closes it.
 */
public class UpdateKeyListener implements DialogInterface.OnKeyListener {
    private final SettingFragment fragment;

    public UpdateKeyListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SettingFragment.getUpdateDialogNew(fragment).dismiss();
        }
        return false;
    }
}
