package dy.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import dy.util.ACache;

import java.util.LinkedHashMap;

/**
 * Base of the tab fragments. The fields are public because the fragments' listeners and handlers,
 * in classes of their own, hold only the fragment.
 */
public class SuperFragment extends Fragment {
    public FragmentActivity activity;
    public Context context;
    public View view;
    public LinkedHashMap<String, String> map = new LinkedHashMap<>();
    public ACache mCache;
    public ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
        mCache = ACache.get(context);
    }
}
