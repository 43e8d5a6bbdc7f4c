/*
 * Opens a PlainScreenActivity screen titled 我的收入 that lists the intent's extras.
 */
package dy.job;

/**
 * 我的收入
 */
public class UserWalletFragmentActivity extends PlainScreenActivity {

    public UserWalletFragmentActivity() {
        super("我的收入");
    }
}
