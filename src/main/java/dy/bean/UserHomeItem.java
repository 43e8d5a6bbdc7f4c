/*
 * Serializable entry with a version_url and a url.
 */
package dy.bean;

import java.io.Serializable;

public class UserHomeItem implements Serializable {
    public String version_url;
    public String url;
}
