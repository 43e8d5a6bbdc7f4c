// Stand-in for ShareSDK's Platform (cn.sharesdk.framework.Platform), a sign-in and share service.
// The account of each platform is set in sharesdk.json (a class-path resource): showUser() fills the
// PlatformDb from it and answers onComplete(platform, 8, user map); authorize() does the same but
// answers with action 1 (authorizing), as the app acts on action 8 only; share() answers
// onComplete(platform, 9, null). A platform with no account answers onError. All answers arrive on the
// main looper.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;
    private boolean authValid;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isAuthValid() {
        return authValid;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void authorize() {
        signIn(ACTION_AUTHORIZING);
    }

    /**
     * The account argument is ignored, and the account configured for this platform always
     * answers. ShareSDK's showUser instead fetches the given account, or the signed-in user's own
     * when the argument is null.
     */
    public void showUser(String account) {
        signIn(ACTION_USER_INFOR);
    }

    /**
     * The params are never read, and a success is always posted with no content sent anywhere.
     * ShareSDK hands the content to the platform and can report a cancel or an error.
     */
    public void share(ShareParams params) {
        post(ACTION_SHARE, null, null);
    }

    private void signIn(int action) {
        JSONObject user = readAccounts().getJSONObject(name);
        if (user == null) {
            post(action, null, new IllegalStateException("no account for " + name + " in sharesdk.json"));
            return;
        }
        db.fill(user.getString("userId"), user.getString("userName"), user.getString("userGender"),
                user.getString("userIcon"), user.getString("token"));
        authValid = true;
        post(action, new HashMap<String, Object>(user), null);
    }

    private void post(final int action, final HashMap<String, Object> res, final Throwable error) {
        final PlatformActionListener target = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (error != null) {
                    target.onError(Platform.this, action, error);
                } else {
                    target.onComplete(Platform.this, action, res);
                }
            }
        });
    }

    private static JSONObject readAccounts() {
        InputStream in = Platform.class.getClassLoader().getResourceAsStream("sharesdk.json");
        try {
            JSONObject accounts = JSON.parseObject(in, StandardCharsets.UTF_8, JSONObject.class);
            in.close();
            return accounts;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class ShareParams {
        private String title;
        private String text;
        private String url;
        private String imageUrl;
        private String titleUrl;
        private String comment;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
