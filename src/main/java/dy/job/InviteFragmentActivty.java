/*
 * Opens a PlainScreenActivity screen titled 邀请好友 that lists the intent's extras.
 */
package dy.job;

/**
 * 邀请好友
 */
public class InviteFragmentActivty extends PlainScreenActivity {

    public InviteFragmentActivty() {
        super("邀请好友");
    }
}
