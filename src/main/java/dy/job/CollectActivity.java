/*
 * Opens a PlainScreenActivity screen titled 我的收藏 that lists the intent's extras.
 */
package dy.job;

/**
 * 我的收藏
 */
public class CollectActivity extends PlainScreenActivity {

    public CollectActivity() {
        super("我的收藏");
    }
}
