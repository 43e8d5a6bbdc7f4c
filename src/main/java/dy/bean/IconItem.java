/*
 * Serializable icon entry with a title, an icon and a url.
 */
package dy.bean;

import java.io.Serializable;

public class IconItem implements Serializable {
    public String title;
    public String icon;
    public String url;
}
