/*
 * Base of the simple screens: each subclass passes a fixed title to the constructor. onCreate
 * shows that title, a back button that finishes the activity, and every intent extra as one "key:
 * value" line.
 */
package dy.job;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.zenroro.xiaomei.xm.R;

import java.util.TreeSet;

/**
 * 简单页面：标题，以及打开时带来的参数
 */
public class PlainScreenActivity extends Activity {
    private final String title;

    /**
     * Subclasses need a no-argument constructor for the system to create them, and it calls this
     * one with their title.
     */
    public PlainScreenActivity(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.tvTop)).setText(title);
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        StringBuilder text = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The TreeSet sorts the keys, so extras b=2 and a=1 show as "a: 1" then "b: 2". The
            // trim below drops the last newline, and no extras give empty text.
            for (String key : new TreeSet<>(extras.keySet())) {
                text.append(key).append(": ").append(extras.get(key)).append('\n');
            }
        }
        ((TextView) findViewById(R.id.tvContent)).setText(text.toString().trim());
    }
}
