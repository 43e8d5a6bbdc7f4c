/*
 * Serializable reply with a code and a list of Item entries. Each entry holds logo, show_seconds,
 * link_type, link_url, title and link_id, all kept as strings, including show_seconds.
 */
package dy.bean;

import java.io.Serializable;
import java.util.List;

public class SplashResp implements Serializable {
    public int code;
    public List<Item> data;

    public static class Item implements Serializable {
        public String logo;
        public String show_seconds;
        public String link_type;
        public String link_url;
        public String title;
        public String link_id;
    }
}
