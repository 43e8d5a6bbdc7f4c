package dy.fragment;

/**
 * The optional update dialog's confirm: installs the downloaded apk, then closes the dialog.
 */
public class UpdateOkListener extends UpdateConfirmListener {

    public UpdateOkListener(SettingFragment fragment) {
        super(fragment);
    }

    @Override
    protected void dismissDialog() {
        fragment.myDialog.dismiss();
    }
}
