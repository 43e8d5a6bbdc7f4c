/*
 * Serializable holder for one ad image value, ad_image.
 */
package dy.bean;

import java.io.Serializable;

public class AdimageListItem implements Serializable {
    public String ad_image;
}
