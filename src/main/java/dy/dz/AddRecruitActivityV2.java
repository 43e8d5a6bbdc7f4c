package dy.dz;

import android.view.View;
import android.widget.TextView;

import com.zenroro.xiaomei.xm.R;

import dy.job.BaseActivity;

/**
 * Job posting for the position picked in DzSelectPositionActivity (extras from, PositionTitle, industry_id,
 * positionid). A plain screen: the title bar shows the position.
 */
public class AddRecruitActivityV2 extends BaseActivity {

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_plain);
    }

    @Override
    public void init() {
        ((TextView) findViewById(R.id.tvTop)).setText(getIntent().getStringExtra("PositionTitle"));
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
