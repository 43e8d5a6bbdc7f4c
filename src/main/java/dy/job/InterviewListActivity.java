/*
 * Opens a PlainScreenActivity screen titled 预约面试 that lists the intent's extras.
 */
package dy.job;

/**
 * 预约面试
 */
public class InterviewListActivity extends PlainScreenActivity {

    public InterviewListActivity() {
        super("预约面试");
    }
}
