/*
 * Holds a Config with two text fields, content_up and content_down.
 */
package dy.bean;

public class DouPinConfigBean {
    public Config config;

    public static class Config {
        public String content_up;
        public String content_down;
    }
}
