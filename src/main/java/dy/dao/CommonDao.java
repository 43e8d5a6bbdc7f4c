package dy.dao;

import android.content.Context;

import dy.util.MD5;
import dy.util.SharedPreferenceUtil;

/**
 * Request tokens, made from the endpoint name, the user's uid and the check code stored at login.
 */
public class CommonDao {

    public static String getToken(String api, Context context) {
        return getToken(api, context, !SharedPreferenceUtil.getInfoBoolean(context, "is_dz", false));
    }

    /**
     * @param personal true: the personal uid, false: the company uid (dz_uid)
     */
    public static String getToken(String api, Context context, boolean personal) {
        String uid = SharedPreferenceUtil.getInfoString(context, personal ? "uid" : "dz_uid");
        String checkcode = SharedPreferenceUtil.getInfoString(context, "checkcode");
        return MD5.getMD5(api + uid + checkcode);
    }
}
