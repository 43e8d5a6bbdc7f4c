/*
 * Common reply fields: a success code, error, msg and uid.
 */
package dy.bean;

public class BaseBean {
    public int success;
    public String error;
    public String msg;
    public String uid;
}
