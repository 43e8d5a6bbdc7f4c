/*
 * Reply with a success code and a Detail of strings: logo, true_name, three titles, amount and
 * company_id. The amount is kept as text.
 */
package dy.bean;

public class LuckyMoneyDetailNewResp {
    public int success;
    public Detail list;

    public static class Detail {
        public String logo;
        public String true_name;
        public String com_title;
        public String pos_title;
        public String amount;
        public String job_title;
        public String company_id;
    }
}
