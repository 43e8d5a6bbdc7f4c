package dy.dz;

import android.view.View;

import com.zenroro.xiaomei.xm.R;

import dy.job.BaseActivity;

/**
 * The package choice the package page and the home service row open. A plain screen: title bar only.
 */
public class SelectSetActivity extends BaseActivity {

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_plain);
    }

    @Override
    public void init() {
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
