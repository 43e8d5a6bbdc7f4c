/*
 * Reply with code and msg, plus data holding page counts (pageCount, total) and a list of
 * PositionItem.
 */
package dy.bean;

import java.util.List;

public class AllPositionResp {
    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public Page page;
        public List<PositionItem> list;
    }

    public static class Page {
        public int pageCount;
        public int total;
    }
}
