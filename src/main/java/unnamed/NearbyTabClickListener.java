package unnamed;

import android.view.View;

import dy.dz.fragment.RecruitFragment;

/**
 * The "附近" tab is hidden (GONE), so a click never reaches it; nothing is done.
 */
public class NearbyTabClickListener implements View.OnClickListener {
    public NearbyTabClickListener(RecruitFragment fragment) {
    }

    @Override
    public void onClick(View v) {
    }
}
