/*
 * Moves the recruit pager to page 1, the history page; when the page changes,
 * PagePositionChangeListener slides the cursor and recolours the tabs.
 */
package dy.dz.fragment;

import android.view.View;

/**
 * Recruit history tab: shows page 1.
 */
public class HistoryTabClickListener implements View.OnClickListener {
    private final RecruitFragment fragment;

    public HistoryTabClickListener(RecruitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        RecruitFragment.getPager(fragment).setCurrentItem(1);
    }
}
