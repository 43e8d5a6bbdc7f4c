/*
 * Shows one picture from a list passed in the intent. The position extra picks an item whose
 * ad_image URL ImageLoader loads into the photo view. The title extra goes in the top bar, and the
 * back button finishes the activity.
 */
package dy.job;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenroro.xiaomei.xm.R;

import dy.bean.AdimageListItem;

import java.util.List;

/**
 * 大图：显示 topiclist_photos 中 topiclist_photo_position 处的图片，标题为 top_title
 */
public class JobDetailBigPhotoActivity extends Activity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_photo);
        ((TextView) findViewById(R.id.tvTop)).setText(getIntent().getStringExtra("top_title"));
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        List<AdimageListItem> photos = (List<AdimageListItem>) getIntent().getSerializableExtra("topiclist_photos");
        // The position defaults to 0, so without this extra the first photo is shown.
        int position = getIntent().getIntExtra("topiclist_photo_position", 0);
        // With no list, or a position at or past its size (for example 3 in a list of 3 photos),
        // nothing is loaded and the image stays empty.
        if (photos != null && position < photos.size()) {
            ImageLoader.getInstance().displayImage(photos.get(position).ad_image, (ImageView) findViewById(R.id.ivPhoto));
        }
    }
}
