/*
 * Reply with a list of items, each carrying a title and a url.
 */
package dy.bean;

import java.util.List;

public class AboutUsResp {
    public List<Item> list;

    public static class Item {
        public String title;
        public String url;
    }
}
