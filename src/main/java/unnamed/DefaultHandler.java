package unnamed;

import android.os.Handler;

import dy.fragment.SettingFragment;

/**
 * SettingFragment's public defaultHandler: no request is answered to it, so it
 * handles nothing.
 */
public class DefaultHandler extends Handler {

    public DefaultHandler(SettingFragment fragment) {
    }
}
