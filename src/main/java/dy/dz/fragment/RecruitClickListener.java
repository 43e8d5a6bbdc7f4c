package dy.dz.fragment;

import android.view.View;

import dy.dz.DzMainActivity;

/**
 * Home recruit row: switches the host to its recruit tab.
 */
public class RecruitClickListener implements View.OnClickListener {
    private final HomeFragment fragment;

    public RecruitClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() instanceof DzMainActivity) {
            ((DzMainActivity) fragment.getActivity()).showTab(1);
        }
    }
}
