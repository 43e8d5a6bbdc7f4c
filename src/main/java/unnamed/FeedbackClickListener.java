package unnamed;

import android.view.View;

import dy.fragment.SettingFragment;

/**
 * The row that holds the version text (rlFeedback, next to tvVersion):
 * checks for an update. Nothing else reaches SettingFragment.checkUpdate: its accessor follows the
 * share row's accessors as this row follows the share row in initViews, and the other rows each have
 * their own job. The feedback chat is MyFragment's rl_Feedback row.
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
