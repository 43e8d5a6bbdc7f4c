/*
 * Serializable reply whose Info holds whatsnew, url, version, is_suport and size. Size is the only
 * numeric field and is a long.
 */
package dy.bean;

import java.io.Serializable;

public class UpdateResp implements Serializable {
    public Info list;

    public static class Info implements Serializable {
        public String whatsnew;
        public String url;
        public String version;
        public String is_suport;
        public long size;
    }
}
