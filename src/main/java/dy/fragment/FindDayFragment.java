/*
 * Shows a fixed layout: newInstance gives a fragment with no arguments, and onCreateView only
 * inflates fragment_find_day without attaching it to the container.
 */
package dy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenroro.xiaomei.xm.R;

/**
 * 找活
 */
public class FindDayFragment extends Fragment {

    public static FindDayFragment newInstance() {
        return new FindDayFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_day, container, false);
    }
}
