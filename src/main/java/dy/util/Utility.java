/*
 * Helpers for a device id, live grouping of digits in an EditText, and clearing the stored login.
 * The grouping TextWatcher rebuilds the text after every change and uses a flag to ignore the
 * change its own setText causes.
 */
package dy.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.ImageLoader;

public class Utility {

    /** ANDROID_ID, or Build.ID when there is none; never null. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.isEmpty()) {
            // Build.ID names the system build, so devices on the same build share this value.
            id = Build.ID;
        }
        return id == null ? "" : id;
    }

    /**
     * Shows the digits of editText grouped by spaces: rule[0] is the most digits kept, the other
     * values are the positions in the shown text where a space goes (11, 3, 8 → "xxx xxxx xxxx").
     */
    public static void bankCardNumAddSpace(final EditText editText, Context context, final int... rule) {
        editText.addTextChangedListener(new TextWatcher() {
            private boolean formatting;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                // Spaces are stripped first so the grouping is rebuilt from the raw characters;
                // other characters are kept.
                String digits = s.toString().replace(" ", "");
                // With no rule values nothing is cut or spaced.
                if (rule.length > 0 && digits.length() > rule[0]) {
                    digits = digits.substring(0, rule[0]);
                }
                StringBuilder shown = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    for (int r = 1; r < rule.length; r++) {
                        // Checked before each digit. With rule 11, 3, 8, a space goes in when 3
                        // characters are shown and again at 8, so 12345678901 becomes 123 4567
                        // 8901.
                        if (shown.length() == rule[r]) {
                            shown.append(' ');
                        }
                    }
                    shown.append(digits.charAt(i));
                }
                // Text that already matches is left alone, which together with the flag stops
                // setText from starting another round.
                if (!shown.toString().equals(s.toString())) {
                    formatting = true;
                    editText.setText(shown);
                    // The cursor goes to the end, so an edit in the middle of the text also moves
                    // the cursor to the end.
                    editText.setSelection(shown.length());
                    formatting = false;
                }
            }
        });
    }

    /** Forgets the logged-in user, as logging off does. */
    public static void cleanUserData(Context context, ImageLoader imageLoader, ACache cache) {
        // Login flags and ids are overwritten with false or "" rather than removed.
        SharedPreferenceUtil.putInfoBoolean(context, "is_login", false);
        SharedPreferenceUtil.putInfoBoolean(context, "hasMerchant", false);
        SharedPreferenceUtil.putInfoBoolean(context, "hasResume", false);
        SharedPreferenceUtil.putInfoBoolean(context, "has_identity", false);
        SharedPreferenceUtil.putInfoString(context, "userId", "");
        SharedPreferenceUtil.putInfoString(context, "companyid", "");
        SharedPreferenceUtil.putInfoString(context, "checkcode", "");
        // Drops the three cached responses that belong to the user being logged off.
        cache.remove("GetDidResp");
        cache.remove("RecruitBaseResp");
        cache.remove("findresp");
        // The memory cache is cleared only on an initialized loader; its disk cache is kept.
        if (imageLoader != null && imageLoader.isInited()) {
            imageLoader.clearMemoryCache();
        }
    }
}
