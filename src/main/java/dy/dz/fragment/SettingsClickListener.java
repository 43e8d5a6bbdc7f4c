/*
 * Click handler for HomeFragment's settings row: each tap builds a fresh Intent and starts
 * SettingActivity through the held fragment.
 */
package dy.dz.fragment;

import android.content.Intent;
import android.view.View;

import dy.job.SettingActivity;

/**
 * Home settings row: opens the settings screen.
 */
public class SettingsClickListener implements View.OnClickListener {
    private final HomeFragment fragment;

    public SettingsClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The fragment's activity is the Intent's context.
        fragment.startActivity(new Intent(fragment.getActivity(), SettingActivity.class));
    }
}
