/*
 * Opens a PlainScreenActivity screen titled 手机验证 that lists the intent's extras.
 */
package dy.job;

/**
 * 手机验证
 */
public class VerifyActivity extends PlainScreenActivity {

    public VerifyActivity() {
        super("手机验证");
    }
}
