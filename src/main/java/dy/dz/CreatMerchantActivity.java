package dy.dz;

import android.view.View;
import android.widget.TextView;

import com.zenroro.xiaomei.xm.R;

import dy.job.BaseActivity;

/**
 * Manual store creation, opened by 手动创建 on the map screen with its "from" extra. A plain screen: title bar only.
 */
public class CreatMerchantActivity extends BaseActivity {

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_plain);
    }

    @Override
    public void init() {
        ((TextView) findViewById(R.id.tvTop)).setText("手动创建");
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
