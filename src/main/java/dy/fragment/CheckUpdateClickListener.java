package dy.fragment;

import android.view.View;

/**
 * The row that shows the version text (rlCheckUpdate): checks for an update. The feedback chat is
 * MyFragment's rl_Feedback row.
 */
public class CheckUpdateClickListener implements View.OnClickListener {
    private final SettingFragment fragment;

    public CheckUpdateClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SettingFragment.checkUpdate(fragment);
    }
}
