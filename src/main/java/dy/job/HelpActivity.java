/*
 * Opens a PlainScreenActivity screen titled 常见问题 that lists the intent's extras.
 */
package dy.job;

/**
 * 常见问题
 */
public class HelpActivity extends PlainScreenActivity {

    public HelpActivity() {
        super("常见问题");
    }
}
