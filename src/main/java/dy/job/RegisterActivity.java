/*
 * Opens a PlainScreenActivity screen titled 注册 that lists the intent's extras.
 */
package dy.job;

/**
 * 注册
 */
public class RegisterActivity extends PlainScreenActivity {

    public RegisterActivity() {
        super("注册");
    }
}
