/*
 * Opens a PlainScreenActivity screen titled 完善个人信息 that lists the intent's extras.
 */
package dy.job;

/**
 * 完善个人信息
 */
public class InputPersonalInitActivity extends PlainScreenActivity {

    public InputPersonalInitActivity() {
        super("完善个人信息");
    }
}
