package unnamed;

import android.view.View;

import dy.fragment.SettingFragment;

/**
 * The row that holds the version text (id rlFeedback, 0x7f0c008d, next to tvVersion 0x7f0c0089):
 * checks for an update. Nothing else reaches SettingFragment.checkUpdate.
 */
public class FeedbackClickListener implements View.OnClickListener {
    private final SettingFragment fragment;

    public FeedbackClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SettingFragment.checkUpdate(fragment);
    }
}
