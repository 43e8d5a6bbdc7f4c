/*
 * Moves the recruit pager to page 0, the posted-jobs page; when the page changes,
 * PagePositionChangeListener slides the cursor back and recolours the tabs.
 */
package dy.dz.fragment;

import android.view.View;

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
