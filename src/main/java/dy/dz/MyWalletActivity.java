/*
 * Wallet screen with no code of its own beyond its title.
 */
package dy.dz;

import dy.job.PlainScreenActivity;

/**
 * 我的钱包
 */
public class MyWalletActivity extends PlainScreenActivity {

    public MyWalletActivity() {
        super("我的钱包");
    }
}
