/*
 * Serializable share content: title, url, content_text, imgUrl and content.
 */
package dy.bean;

import java.io.Serializable;

public class ShareList implements Serializable {
    public String title;
    public String url;
    public String content_text;
    public String imgUrl;
    public String content;
}
