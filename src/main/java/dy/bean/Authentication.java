/*
 * Reply with a success code and an Info holding title, expire_time and two photo fields.
 */
package dy.bean;

public class Authentication {
    public int success;
    public Info list;

    public static class Info {
        public String title;
        public String expire_time;
        public String photo1;
        public String photo4;
    }
}
