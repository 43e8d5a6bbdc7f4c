/*
 * Item passed in download events: url, title and the int fields t_install and progress.
 */
package dy.bean;

public class AppsItem {
    public String url;
    public String title;
    public int t_install;
    public int progress;
}
