/*
 * Dismisses the fragment's shared myDialog on tap; UpdateOkListener and UpdateDialogKeyListener
 * close the same dialog field.
 */
package dy.fragment;

import android.view.View;

/**
 * The optional update dialog's cancel: closes it.
 */
public class UpdateCancelListener implements View.OnClickListener {
    private final SettingFragment fragment;

    public UpdateCancelListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.myDialog.dismiss();
    }
}
