/*
 * Generic reply with a String success field and a list of T.
 */
package dy.bean;

import java.util.List;

public class JobListResponse<T> {
    public String success;
    public List<T> list;

    public String getSuccess() {
        return success;
    }

    public List<T> getList() {
        return list;
    }
}
