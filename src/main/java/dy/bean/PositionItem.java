/*
 * One position entry: job_id, title, salary, address and add_time, all strings.
 */
package dy.bean;

public class PositionItem {
    public String job_id;
    public String title;
    public String salary;
    public String address;
    public String add_time;
}
