/*
 * Click handler for HomeFragment's service row: each tap starts SelectSetActivity with no extras.
 */
package dy.dz.fragment;

import android.content.Intent;
import android.view.View;

import dy.dz.SelectSetActivity;

/**
 * Home service row: opens the package choice.
 */
public class ServiceClickListener implements View.OnClickListener {
    /**
     * Kept so each click can take its Intent context from, and start the screen through, this
     * fragment.
     */
    private final HomeFragment fragment;

    public ServiceClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), SelectSetActivity.class));
    }
}
