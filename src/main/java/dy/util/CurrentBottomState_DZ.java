package dy.util;

import android.app.Activity;
import android.view.View;

import com.zenroro.xiaomei.xm.R;

/**
 * Marks the selected tab of the employer bottom bar: 1 is recruit, 4 is home. An activity without
 * that bottom bar is left alone.
 */
public class CurrentBottomState_DZ {
    public static void changeBottomButtonsState_DZ(Activity activity, int state) {
        if (activity == null) {
            return;
        }
        View recruitTab = activity.findViewById(R.id.tvBottomRecruit);
        View homeTab = activity.findViewById(R.id.tvBottomHome);
        if (recruitTab == null || homeTab == null) {
            return;
        }
        recruitTab.setSelected(state == 1);
        homeTab.setSelected(state == 4);
    }
}
