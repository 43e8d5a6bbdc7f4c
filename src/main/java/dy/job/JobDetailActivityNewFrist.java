/*
 * Opens a PlainScreenActivity screen titled 职位详情 that lists the intent's extras.
 */
package dy.job;

/**
 * 职位详情
 */
public class JobDetailActivityNewFrist extends PlainScreenActivity {

    public JobDetailActivityNewFrist() {
        super("职位详情");
    }
}
