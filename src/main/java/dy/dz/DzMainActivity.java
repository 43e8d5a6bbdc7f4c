package dy.dz;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zenroro.xiaomei.xm.R;

import dy.dz.fragment.HomeFragment;
import dy.dz.fragment.RecruitFragment;
import dy.util.CurrentBottomState_DZ;

/**
 * Employer main screen: the bottom bar shows RecruitFragment (bottom state 1) or HomeFragment
 * (bottom state 4); tabs are switched by show and hide so each fragment keeps its state.
 */
public class DzMainActivity extends FragmentActivity {
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dz_main);
        findViewById(R.id.tvBottomRecruit).setOnClickListener(v -> showTab(1));
        findViewById(R.id.tvBottomHome).setOnClickListener(v -> showTab(4));
        showTab(1);
    }

    /**
     * Shows the tab of the given bottom state (1 recruit, 4 home), adding its fragment the first time.
     */
    public void showTab(int state) {
        String tag = state == 1 ? "recruit" : "home";
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment target = manager.findFragmentByTag(tag);
        if (target == null) {
            target = state == 1 ? new RecruitFragment() : new HomeFragment();
            transaction.add(R.id.flDzContent, target, tag);
        }
        if (currentFragment != null && currentFragment != target) {
            transaction.hide(currentFragment);
        }
        transaction.show(target);
        transaction.commitAllowingStateLoss();
        currentFragment = target;
        CurrentBottomState_DZ.changeBottomButtonsState_DZ(this, state);
    }
}
