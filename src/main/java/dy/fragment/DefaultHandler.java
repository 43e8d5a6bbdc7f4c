package dy.fragment;

import android.os.Handler;

/**
 * SettingFragment's public defaultHandler: no request is answered to it, so it
 * handles nothing.
 */
public class DefaultHandler extends Handler {

    public DefaultHandler(SettingFragment fragment) {
    }
}
