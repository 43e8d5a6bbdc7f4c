package dy.fragment;

import android.view.View;

/**
 * The back image of the settings title: closes the settings screen.
 */
public class SettingsIconClickListener implements View.OnClickListener {
    private final SettingFragment fragment;

    public SettingsIconClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
