/*
 * Lets the user pick one of two roles with two buttons, saves the choice in shared preferences and
 * opens the matching home screen. A job seeker goes to MainActivity. An employer goes to
 * DzMainActivity when the hasMerchant flag is already set, and otherwise to FinishInfoActivity
 * with from=login.
 */
package dy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenroro.xiaomei.xm.R;

import dy.dz.DzMainActivity;
import dy.dz.FinishInfoActivity;
import dy.job.MainActivity;
import dy.util.SharedPreferenceUtil;

/**
 * 选择身份：求职者或招聘者
 */
public class ChangeActerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_acter);
        findViewById(R.id.btnJobSeeker).setOnClickListener(v -> choose(false));
        findViewById(R.id.btnEmployer).setOnClickListener(v -> choose(true));
    }

    /**
     * isDz is true for the employer button. Both flags are written before the next screen is
     * started, so they are already saved when it opens.
     */
    private void choose(boolean isDz) {
        SharedPreferenceUtil.putInfoBoolean(this, "has_identity", true);
        SharedPreferenceUtil.putInfoBoolean(this, "is_dz", isDz);
        Intent intent;
        if (!isDz) {
            intent = new Intent(this, MainActivity.class);
        } else if (SharedPreferenceUtil.getInfoBoolean(this, "hasMerchant", false)) {
            intent = new Intent(this, DzMainActivity.class);
        } else {
            intent = new Intent(this, FinishInfoActivity.class);
            intent.putExtra("from", "login");
        }
        startActivity(intent);
        // Finishing takes this screen off the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
