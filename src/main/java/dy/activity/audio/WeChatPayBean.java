/*
 * Holds the WeChat order reply; ClassPayActivity requires success 1 and copies the fields of list
 * into a PayReq.
 */
package dy.activity.audio;

public class WeChatPayBean{
    public Bean list;
    public int success;


    public static class Bean {
        public String appid;
        public String noncestr;
        public String sign;
        public String partnerid;
        public String prepayid;
        public String timestamp;
    }
}
