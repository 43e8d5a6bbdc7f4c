/*
 * Starts DzCheckCodeLoginActivity from the home login button with no extras; the fragment must be
 * attached, since its activity is the context.
 */
package dy.dz.fragment;

import android.content.Intent;
import android.view.View;

import dy.dz.DzCheckCodeLoginActivity;

/**
 * Home login button: opens the login screen.
 */
public class LoginClickListener implements View.OnClickListener {
    private final HomeFragment fragment;

    public LoginClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), DzCheckCodeLoginActivity.class));
    }
}
