/*
 * Opens the package installer for the apk at the fragment's apk path, then closes a dialog through
 * dismissDialog, which subclasses override to close a different one.
 */
package dy.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The forced update dialog's confirm: installs the downloaded apk, then closes the dialog.
 */
public class UpdateConfirmListener implements View.OnClickListener {
    protected final SettingFragment fragment;

    public UpdateConfirmListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + SettingFragment.getApkPath(fragment)),
                "application/vnd.android.package-archive");
        // NEW_TASK lets the installer start in a task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.startActivity(intent);
        dismissDialog();
    }

    protected void dismissDialog() {
        SettingFragment.getUpdateDialogNew(fragment).dismiss();
    }
}
