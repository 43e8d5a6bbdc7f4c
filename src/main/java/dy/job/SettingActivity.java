/*
 * Hosts a SettingFragment in the setting container of its layout.
 */
package dy.job;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zenroro.xiaomei.xm.R;

import dy.fragment.SettingFragment;

/**
 * 设置：opened by MyFragment's settings row, hosts SettingFragment.
 */
public class SettingActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // On re-creation the fragment manager restores the fragment itself, so adding another here
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.setting_container, new SettingFragment()).commit();
        }
    }
}
