/*
 * Reply with a success code, an error and a WebHelp holding title and content.
 */
package dy.bean;

public class WebHelpResp {
    public int success;
    public String error;
    public WebHelp list;

    public static class WebHelp {
        public String title;
        public String content;
    }
}
