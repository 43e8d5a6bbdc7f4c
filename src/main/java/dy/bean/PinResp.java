/*
 * Reply with code, msg and data holding a list of FairItem.
 */
package dy.bean;

import java.util.List;

public class PinResp {
    public int code;
    public String msg;
    public FairData data;

    public static class FairData {
        public List<FairItem> fair_list;
    }
}
