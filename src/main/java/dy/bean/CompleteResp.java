/*
 * Reply with a success code and three string flags: is_syn_doupin, company_is_complete and
 * user_is_complete.
 */
package dy.bean;

public class CompleteResp {
    public int success;
    public Complete list;

    public static class Complete {
        public String is_syn_doupin;
        public String company_is_complete;
        public String user_is_complete;
    }
}
