/*
 * Position entry with a title, ids and industry_title, plus nested PositionListItem positions.
 */
package dy.bean;

import java.util.List;

public class ShowPositionDataItem {
    public String title;
    public String industry_id;
    public String position_id;
    public String industry_title;
    public List<PositionListItem> positions;
}
