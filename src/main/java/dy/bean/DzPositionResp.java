/*
 * Reply with ShowPositionDataItem groups in two lists, hots and industries.
 */
package dy.bean;

import java.util.List;

public class DzPositionResp {
    public Positions list;

    public static class Positions {
        public List<ShowPositionDataItem> hots;
        public List<ShowPositionDataItem> industries;
    }
}
