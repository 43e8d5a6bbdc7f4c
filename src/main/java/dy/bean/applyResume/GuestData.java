/*
 * Serializable holder pairing a page descriptor with a list of guest entries.
 */
package dy.bean.applyResume;

import java.io.Serializable;
import java.util.ArrayList;

public class GuestData implements Serializable {

    public Page page;

    public ArrayList<GuestInfolist> infolist;

}
