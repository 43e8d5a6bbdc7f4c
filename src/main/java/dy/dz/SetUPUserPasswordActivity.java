/*
 * Password screen whose only code passes its title to PlainScreenActivity.
 */
package dy.dz;

import dy.job.PlainScreenActivity;

/**
 * 设置密码
 */
public class SetUPUserPasswordActivity extends PlainScreenActivity {

    public SetUPUserPasswordActivity() {
        super("设置密码");
    }
}
