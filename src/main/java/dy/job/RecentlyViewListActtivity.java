/*
 * Opens a PlainScreenActivity screen titled 浏览记录 that lists the intent's extras.
 */
package dy.job;

/**
 * 浏览记录
 */
public class RecentlyViewListActtivity extends PlainScreenActivity {

    public RecentlyViewListActtivity() {
        super("浏览记录");
    }
}
