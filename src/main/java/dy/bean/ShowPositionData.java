/*
 * A titled group of ShowPositionDataItem entries.
 */
package dy.bean;

import java.util.List;

public class ShowPositionData {
    public String title;
    public List<ShowPositionDataItem> showPositionDataItem;
}
