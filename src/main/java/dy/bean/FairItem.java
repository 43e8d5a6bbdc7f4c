/*
 * One entry of PinResp's fair_list: title, logo, address and time.
 */
package dy.bean;

public class FairItem {
    public String title;
    public String logo;
    public String address;
    public String time;
}
