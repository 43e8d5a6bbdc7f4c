package dy.dz.fragment;

import android.view.View;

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
