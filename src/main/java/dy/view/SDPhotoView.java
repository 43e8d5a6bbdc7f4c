/*
 * Shows image buckets from AlbumHelper in a grid. The constructor obtains the helper and inits it
 * with the context. getview then inflates the layout and sets a PhotoItemClickListener built from
 * this instance on the grid. It fills the grid with an ImageBucketAdapter over the list returned
 * by getImagesBucketList(false).
 */
package dy.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import dy.album.AlbumHelper;
import dy.album.ImageBucket;
import dy.album.ImageBucketAdapter;

import java.util.List;

import unnamed.PhotoItemClickListener;

public class SDPhotoView {
	
	private Context context;
	private GridView gridView;
	public List<ImageBucket> imageBuckets;
	private ImageBucketAdapter adapter;
	
	AlbumHelper albumHelper;
	
	
	public SDPhotoView(Context context){
		this.context = context;
		albumHelper = AlbumHelper.getHelper();
		albumHelper.init(this.context);
	}
	
	public View getview(){
		LayoutInflater inflater = ((Activity)context).getLayoutInflater();
		View view = inflater.inflate(R.layout.hb_sd_photo_view, null);
		
		bindViews(view);
		loadImageBuckets();
		
		return view;
	}

	private void bindViews(View view) {
		gridView = (GridView)view.findViewById(R.id.sd_photo_grid_view);
		gridView.setOnItemClickListener(new PhotoItemClickListener(this));
		
	}
	
	private void loadImageBuckets(){
		// imageBuckets is public and replaced on each getview call, and the adapter is created
		// over that same list.
		imageBuckets = albumHelper.getImagesBucketList(false);
		
		adapter = new ImageBucketAdapter((Activity)context, imageBuckets);
		gridView.setAdapter(adapter);
		
	}
	
	//region=======getters and setters========
	public static Context getContext(SDPhotoView theView){
		return theView.context;
	}
	
	//endregion
}
