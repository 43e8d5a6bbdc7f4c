/*
 * Starts DzResumeSetActivity from the home package row, using the attached activity as context; no
 * extras are passed and no result is awaited.
 */
package dy.dz.fragment;

import android.content.Intent;
import android.view.View;

import dy.dz.DzResumeSetActivity;

/**
 * Home package row: opens the merchant's package.
 */
public class MyResumeClickListener implements View.OnClickListener {
    private final HomeFragment fragment;

    public MyResumeClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), DzResumeSetActivity.class));
    }
}
