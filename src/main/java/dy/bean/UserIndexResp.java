/*
 * Serializable reply whose UserIndex pairs a Company with a list of UserHomeItem. The Company
 * holds profile strings such as true_name, wallet_amount, logo, age, is_work and messageCount, and
 * the numbers are kept as text too.
 */
package dy.bean;

import java.io.Serializable;
import java.util.List;

public class UserIndexResp implements Serializable {
    public int success;
    public String error;
    public UserIndex list;

    public static class UserIndex implements Serializable {
        public Company company;
        public List<UserHomeItem> list;
    }

    public static class Company implements Serializable {
        public String true_name;
        public String wallet_amount;
        public String profile;
        public String logo;
        public String gender;
        public String birthday;
        public String age;
        public String is_work;
        public String messageCount;
    }
}
