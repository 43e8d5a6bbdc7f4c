package dy.job;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zenroro.xiaomei.xm.R;

import dy.fragment.FindFragment;
import dy.fragment.MyFragment;
import dy.util.CurrentBottomState_DY;

/**
 * Job-seeker main screen: the bottom bar shows FindFragment (bottom state 1) or MyFragment
 * (bottom state 5); tabs are switched by show and hide so each fragment keeps its state.
 */
public class MainActivity extends FragmentActivity {
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dy_main);
        findViewById(R.id.bottomFind).setOnClickListener(v -> showTab(1));
        findViewById(R.id.bottomMy).setOnClickListener(v -> showTab(5));
        showTab(1);
    }

    /**
     * Shows the tab of the given bottom state (1 discover, 5 my page), adding its fragment the first time.
     */
    public void showTab(int state) {
        String tag = state == 1 ? "find" : "my";
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment target = manager.findFragmentByTag(tag);
        if (target == null) {
            target = state == 1 ? new FindFragment() : new MyFragment();
            transaction.add(R.id.main_content, target, tag);
        }
        if (currentFragment != null && currentFragment != target) {
            transaction.hide(currentFragment);
        }
        transaction.show(target);
        transaction.commitAllowingStateLoss();
        currentFragment = target;
        CurrentBottomState_DY.changeBottomButtonsState_DY(this, state);
    }

    /**
     * Top padding of the whole screen: MyFragment sets 0 while shown (its header reaches the top
     * edge) and the status bar height + 15 when hidden.
     */
    public void topPadding(int padding) {
        findViewById(R.id.main_layout).setPadding(0, padding, 0, 0);
    }
}
