/*
 * A PlainScreenActivity whose only own code hands it the title 绑定手机号.
 */
package dy.dz;

import dy.job.PlainScreenActivity;

/**
 * 绑定手机号
 */
public class BindMobileActivity extends PlainScreenActivity {

    public BindMobileActivity() {
        super("绑定手机号");
    }
}
