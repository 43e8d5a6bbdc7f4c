/*
 * Position entry with a title, an industry_id and a position_id.
 */
package dy.bean;

public class PositionListItem {
    public String title;
    public String industry_id;
    public String position_id;
}
