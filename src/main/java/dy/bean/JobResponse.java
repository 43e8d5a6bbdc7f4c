/*
 * Generic reply with an int success code, an error, and a payload of type T in the field list.
 */
package dy.bean;

public class JobResponse<T> {
    public int success;
    public String error;
    public T list;

    public int getSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }

    public T getList() {
        return list;
    }
}
