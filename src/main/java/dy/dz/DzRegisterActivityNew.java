/*
 * A PlainScreenActivity whose only own code hands it the title 注册.
 */
package dy.dz;

import dy.job.PlainScreenActivity;

/**
 * 注册
 */
public class DzRegisterActivityNew extends PlainScreenActivity {

    public DzRegisterActivityNew() {
        super("注册");
    }
}
