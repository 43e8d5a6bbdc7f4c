/*
 * Starts DzSelectPositionActivity from the home publish row, without the from extra that
 * FinishInfoActivity sends and without awaiting a result.
 */
package dy.dz.fragment;

import android.content.Intent;
import android.view.View;

import dy.dz.DzSelectPositionActivity;

/**
 * Home publish row: opens the position picker.
 */
public class PublishClickListener implements View.OnClickListener {
    private final HomeFragment fragment;

    public PublishClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), DzSelectPositionActivity.class));
    }
}
