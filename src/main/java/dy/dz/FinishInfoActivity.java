package dy.dz;

import dy.job.PlainScreenActivity;

/**
 * 完善店铺信息
 */
public class FinishInfoActivity extends PlainScreenActivity {

    public FinishInfoActivity() {
        super("完善店铺信息");
    }
}
