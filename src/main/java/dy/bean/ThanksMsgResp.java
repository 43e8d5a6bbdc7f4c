/*
 * Reply whose list holds a Thanks with a single message.
 */
package dy.bean;

public class ThanksMsgResp {
    public Thanks list;

    public static class Thanks {
        public String message;
    }
}
