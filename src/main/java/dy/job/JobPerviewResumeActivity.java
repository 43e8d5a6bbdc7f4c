/*
 * Opens a PlainScreenActivity screen titled 我的简历 that lists the intent's extras.
 */
package dy.job;

/**
 * 我的简历
 */
public class JobPerviewResumeActivity extends PlainScreenActivity {

    public JobPerviewResumeActivity() {
        super("我的简历");
    }
}
