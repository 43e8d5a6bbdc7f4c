/*
 * Reply with a success code, an error and two blocks, Dz and Dy, each holding uid, token and
 * is_complete. Dz adds title and companyId; Dy adds userId and a UserInfo with name, gender, logo,
 * birthday and age.
 */
package dy.bean;

public class CheckCodeResp {
    public int success;
    public String error;
    public Dz dz;
    public Dy dy;

    public static class Dz {
        public String uid;
        public String title;
        public String token;
        public String companyId;
        public String is_complete;
    }

    public static class Dy {
        public String uid;
        public String userId;
        public String token;
        public String is_complete;
        public UserInfo userInfo;
    }

    public static class UserInfo {
        public String true_name;
        public String gender;
        public String logo;
        public String birthday;
        public String age;
    }
}
