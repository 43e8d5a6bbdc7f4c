/*
 * Builds the company photo album screen and starts its first load. The constructor takes the
 * shared ImageLoader and prepares display options that show def_pic while loading, for empty URIs
 * and on failure, with caching in memory and on disk. getview inflates layout_upload_photo, binds
 * the title and the multi-column list, then posts a request whose reply goes to requestHandler.
 * The static accessors let the handler and adapter classes read and replace this view's private
 * state, such as the page index, the response and the adapter.
 */
package dy.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import dy.bean.UploadAlbumResp;
import dy.controller.CommonController;
import dy.prinst.MultiColumnListView;

import java.util.LinkedHashMap;

import unnamed.UploadAlbumAdapter;
import unnamed.UploadAlbumRequestHandler;
import unnamed.UploadAlbumResultHandler;

public class UploadAlbumView {
	
	private Context context;
	private UploadAlbumAdapter adapter;
	private MultiColumnListView listView;
	private TextView titleView;
	private int pageIndex, total = 0, page = 1;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	private UploadAlbumResp resp;
	public MyDialog myDialog;

	// Accessors used by the handler and adapter classes
	public static int setPageIndex(UploadAlbumView view, int pageIndex) {
		view.pageIndex = pageIndex;
		return pageIndex;
	}

	public static UploadAlbumResp getResp(UploadAlbumView view) {
		return view.resp;
	}

	public static UploadAlbumResp setResp(UploadAlbumView view, UploadAlbumResp resp) {
		view.resp = resp;
		return resp;
	}

	public static UploadAlbumAdapter setAdapter(UploadAlbumView view, UploadAlbumAdapter adapter) {
		view.adapter = adapter;
		return adapter;
	}

	public static Context getContext(UploadAlbumView view) {
		return view.context;
	}

	public static UploadAlbumAdapter getAdapter(UploadAlbumView view) {
		return view.adapter;
	}

	public static MultiColumnListView getListView(UploadAlbumView view) {
		return view.listView;
	}

	public static TextView getTitleView(UploadAlbumView view) {
		return view.titleView;
	}

	public static int getPageIndex(UploadAlbumView view) {
		return view.pageIndex;
	}

	public static DisplayImageOptions getDisplayOptions(UploadAlbumView view) {
		return view.displayOptions;
	}

	public static ImageLoader getImageLoader(UploadAlbumView view) {
		return view.imageLoader;
	}

	public static Handler getResultHandler(UploadAlbumView view) {
		return view.resultHandler;
	}
	
	public UploadAlbumView(Context context){
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.def_pic) // 图片的初始化状态
		.showImageForEmptyUri(R.drawable.def_pic) // 空的时候
		.showImageOnFail(R.drawable.def_pic) // 请求失败的时候
		.cacheInMemory(true).cacheOnDisc(true).build();
	}
	
	/**
	 * Binding comes before loading so the title and list fields are set before the request is
	 * posted; each call inflates a new view and sends another request.
	 */
	public View getview() {
		View view = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_upload_photo, null);
		bindViews(view);
		loadPhotos();
		return view;
	}

	private void bindViews(View view) {
		titleView = (TextView) view.findViewById(R.id.textView1);
		listView = (MultiColumnListView) view.findViewById(R.id.listView);
	}

	private void loadPhotos() {
		LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
		// Posts an empty parameter map together with UploadAlbumResp.class, so no page number is
		// sent with this request.
		CommonController.getInstance().post("http://api.service.example/company/getCompanyPhoto", param, context,
				requestHandler, UploadAlbumResp.class);
	}
	
	/**
	 * Field initializers run before the constructor body, so both handlers receive this while
	 * context, imageLoader and displayOptions are still null.
	 */
	private Handler requestHandler = new UploadAlbumRequestHandler(this);

	private Handler resultHandler = new UploadAlbumResultHandler(this);
}
