package unnamed;

import android.view.View;

import dy.dz.fragment.RecruitFragment;

/**
 * Recruit posted-jobs tab: shows page 0.
 */
public class PostTabClickListener implements View.OnClickListener {
    private final RecruitFragment fragment;

    public PostTabClickListener(RecruitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        RecruitFragment.getPager(fragment).setCurrentItem(0);
    }
}
