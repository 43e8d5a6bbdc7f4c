/*
 * Reply with a success code, an error and a CompanyIndex. The CompanyIndex pairs a Company (title,
 * name, scale, address, phone, logo) with a single Banner (image, title, url).
 */
package dy.bean;

public class CompanyIndexResp {
    public int success;
    public String error;
    public CompanyIndex list;

    public static class CompanyIndex {
        public Company company;
        public Banner banner;
    }

    public static class Company {
        public String title;
        public String name;
        public String scale;
        public String address;
        public String phone;
        public String logo;
    }

    public static class Banner {
        public String image;
        public String title;
        public String url;
    }
}
