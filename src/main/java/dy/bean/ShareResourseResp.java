/*
 * Reply with a success code, an error and a ShareResourse holding title, url, content and imgUrl.
 */
package dy.bean;

public class ShareResourseResp {
    public int success;
    public String error;
    public ShareResourse list;

    public static class ShareResourse {
        public String title;
        public String url;
        public String content;
        public String imgUrl;
    }
}
