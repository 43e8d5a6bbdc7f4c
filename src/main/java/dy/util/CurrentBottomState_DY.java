package dy.util;

import android.app.Activity;
import android.view.View;

import com.zenroro.xiaomei.xm.R;

/**
 * Marks the selected tab of the job-seeker bottom bar: 1 is discover, 5 is my page. An activity
 * without that bottom bar (e.g. SettingActivity) is left alone.
 */
public class CurrentBottomState_DY {
    public static void changeBottomButtonsState_DY(Activity activity, int state) {
        if (activity == null) {
            return;
        }
        View findTab = activity.findViewById(R.id.bottomFind);
        View myTab = activity.findViewById(R.id.bottomMy);
        if (findTab == null || myTab == null) {
            return;
        }
        findTab.setSelected(state == 1);
        myTab.setSelected(state == 5);
    }
}
