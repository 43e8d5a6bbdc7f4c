// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework.PlatformDb): the signed-in account of a
// platform, empty until authorize() or showUser() succeeds.
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;
    private String userName;
    private String userGender;
    private String userIcon;
    private String token;

    /**
     * The fields live only in this object, so a new Platform starts empty. ShareSDK's PlatformDb
     * keeps the account stored on the device.
     */
    void fill(String userId, String userName, String userGender, String userIcon, String token) {
        this.userId = userId;
        this.userName = userName;
        this.userGender = userGender;
        this.userIcon = userIcon;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserGender() {
        return userGender;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getToken() {
        return token;
    }
}
