/*
 * Reply fields: an int success code and an error string.
 */
package dy.bean;

public class JavaBaseBean {
    public int success;
    public String error;
}
