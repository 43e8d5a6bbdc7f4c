/*
 * Starts DouPinAboutUsActivity from the settings about row, using the attached activity as
 * context; no extras are passed and no result is awaited.
 */
package dy.fragment;

import android.content.Intent;
import android.view.View;

import dy.activity.DouPinAboutUsActivity;

/**
 * The about row: the about-us screen.
 */
public class AboutClickListener implements View.OnClickListener {
    private final SettingFragment fragment;

    public AboutClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), DouPinAboutUsActivity.class));
    }
}
