/*
 * Reply keyed by code and data, whose Detail has the same fields as LuckyMoneyDetailNewResp except
 * company_id.
 */
package dy.bean;

public class LuckyMoneyDetailResp {
    public int code;
    public Detail data;

    public static class Detail {
        public String logo;
        public String true_name;
        public String com_title;
        public String pos_title;
        public String amount;
        public String job_title;
    }
}
