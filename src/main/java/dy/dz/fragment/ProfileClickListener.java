/*
 * Starts AuthenticationAllActivity from the home profile row, using the attached activity as
 * context; no extras are passed and no result is awaited.
 */
package dy.dz.fragment;

import android.content.Intent;
import android.view.View;

import dy.dz.AuthenticationAllActivity;

/**
 * Home profile row: opens the company verification.
 */
public class ProfileClickListener implements View.OnClickListener {
    private final HomeFragment fragment;

    public ProfileClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), AuthenticationAllActivity.class));
    }
}
