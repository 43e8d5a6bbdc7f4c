/*
 * Opens a PlainScreenActivity screen titled 任务 that lists the intent's extras.
 */
package dy.job;

/**
 * 任务
 */
public class TaskActivity extends PlainScreenActivity {

    public TaskActivity() {
        super("任务");
    }
}
