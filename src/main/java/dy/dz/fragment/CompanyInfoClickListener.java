/*
 * Starts CreatMerchantByLocateActivity from the home company row, without the from and
 * industry_title extras that FinishInfoActivity sends.
 */
package dy.dz.fragment;

import android.content.Intent;
import android.view.View;

import dy.dz.CreatMerchantByLocateActivity;

/**
 * Home company row: opens the store picker on the map.
 */
public class CompanyInfoClickListener implements View.OnClickListener {
    private final HomeFragment fragment;

    public CompanyInfoClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Plain startActivity, so no result comes back to the fragment.
        fragment.startActivity(new Intent(fragment.getActivity(), CreatMerchantByLocateActivity.class));
    }
}
