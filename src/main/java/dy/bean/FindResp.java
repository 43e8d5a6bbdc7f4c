/*
 * Serializable reply whose FindIndex holds a list of ad images and a list of icons. Every nested
 * type is Serializable as well, so the whole reply can be serialized.
 */
package dy.bean;

import java.io.Serializable;
import java.util.List;

public class FindResp implements Serializable {
    public int success;
    public String error;
    public FindIndex list;

    public static class FindIndex implements Serializable {
        public List<AdimageListItem> adimageList;
        public List<IconItem> iconList;
    }
}
