/*
 * Copies the intent's title and url_string extras into the arguments of a new UrlContentFragment
 * and adds it to the container. The fragment then reads them from its arguments, not from the
 * intent.
 */
package dy.job;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zenroro.xiaomei.xm.R;

import dy.dz.fragment.UrlContentFragment;

/**
 * 网页内容页，承载 UrlContentFragment（extras: title, url_string）
 */
public class UrlFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_url_fragment);
        // Only on the first creation: a restored fragment keeps its arguments, and adding again
        // would duplicate it.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            // A missing extra is stored as null under its key.
            args.putString("title", getIntent().getStringExtra("title"));
            args.putString("url_string", getIntent().getStringExtra("url_string"));
            UrlContentFragment fragment = new UrlContentFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
