/*
 * Shows a paged list of resumes fetched from a server. getview inflates the layout and binds the
 * list and empty views, then loadData posts the current pageId through CommonController with a
 * ResponseHandler built on this instance. setResponse passes each reply to bindResponse, which
 * appends the page to items (the list the adapter wraps) plus a placeholder row while more pages
 * remain. bindResponse advances pageId, so the next triggerLoad asks for the following page, and
 * refreshView resets paging to start over.
 */
package dy.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import dy.bean.ResumeListItem;
import dy.bean.ResumeListResp;
import dy.controller.CommonController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.ResponseHandler;
import unnamed.ResumeListAdapter;

public class AlternativeView {

	private Context context;
	
	private ResumeListAdapter adapter;
	
	private ListView listView;
	private RelativeLayout emptyLayout;
	private TextView emptyText;
	
	private List<ResumeListItem> list;
	private List<ResumeListItem> items;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Reused for every request. LinkedHashMap keeps keys in first-insertion order, and each put
	 * overwrites the value without moving the key.
	 */
	LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
	
	private int pageId = 1;
	/**
	 * Stays 0 until the first response with a nonzero page count, then keeps that value until
	 * refreshView resets it.
	 */
	private int pageCount = 0;
	
	private Handler handler = new ResponseHandler(this);
	
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.ic_launcher)
	.showImageForEmptyUri(R.drawable.ic_launcher)
	.showImageOnFail(R.drawable.ic_launcher)
	.cacheInMemory(true)
	.cacheOnDisc(true)
	.build();
	
	
	public AlternativeView(Context context){
		this.context = context;
	}
	
	private void loadData() {
		// pageId here is whatever bindResponse left it at, so once page 1 has been bound this
		// sends 2.
		params.put("pageId", "" + pageId);
		
		params.put("W7","33333");
		params.put("W6","none");
		
		params.put("W5","none");
		params.put("W4","none");
  		
		params.put("W2","none");
		params.put("W1","none");
		
	
		CommonController.getInstance().post("https://api.app.example/company/getAllResumeListUp", params, context,
				pageId, handler, ResumeListResp.class);
	}
	
	
	public View getview(){
		// The cast requires context to be an Activity. getview must run before any reply is bound,
		// because bindResponse uses listView.
		LayoutInflater inflater = ((Activity)context).getLayoutInflater();
		View view = inflater.inflate(R.layout.alternative_tablayout, null);
		
		bindViews(view); //绑定控件
	
		loadData();
		
		return view;
		
	}

	/**
	 * 绑定控件
	 */
	private void bindViews(View view) {
		listView = (ListView) view.findViewById(R.id.alternativeCandList);
		
		emptyLayout = (RelativeLayout)view.findViewById(R.id.rl_empty);
		emptyText = (TextView)view.findViewById(R.id.tv_empty);
		emptyText.setText("暂时没有招聘");
	}
	

	private void bindResponse(ResumeListResp resumeListResp) {
		if (list == null) {
			list = new ArrayList<ResumeListItem>();
		}
		if (items == null) {
			items = new ArrayList<ResumeListItem>();
		}

		if (pageCount == 0 && resumeListResp.pageInfo.pageCount != 0) {
			// Ten rows per page, rounded up: total 25 gives 24 / 10 + 1 = 3 pages, and total 10
			// gives 1. A reply whose pageCount is 0 leaves pageCount at 0, and the method then
			// returns before adding any rows.
			pageCount = (resumeListResp.pageInfo.total - 1) / 10 + 1;
		}
		
		// list only ever holds the latest page, and its elements are copied into items below.
		list.clear();
		list = resumeListResp.list;

		if (adapter == null) {
			adapter = new ResumeListAdapter(this, context,
					R.layout.hb_resume_recom_list_item,
					items);
			listView.setAdapter(adapter);
			
		}

		if (pageCount == 0) {
			return;
		}
		if (pageId != 1) {
			// On later pages the adapter's last item is the placeholder appended by the previous
			// call, so it is removed before the new rows go in.
			adapter.remove(adapter.getItem(adapter.getCount() - 1));
		}
		items.addAll(list);
		// a placeholder item without apply_id marks that more pages follow
		if (pageCount > pageId++) {
			ResumeListItem data = new ResumeListItem();
			data.apply_id = null;
			items.add(data);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Posts the same request as loadData for page 1 again, after resetting pageId and pageCount and
	 * emptying items, so the reply replaces the list instead of appending to it.
	 */
	public void refreshView(){
		pageId = 1;
		pageCount = 0;
		if (items != null) {
			items.clear();
		}
		params.put("pageId", "" + pageId);
		
		params.put("W7","33333");
		params.put("W6","none");
		
		params.put("W5","none");
		params.put("W4","none");
  		
		params.put("W2","none");
		params.put("W1","none");
		
	
		CommonController.getInstance().post("https://api.app.example/company/getAllResumeListUp", params, context,
				pageId, handler, ResumeListResp.class);
	}

	//region=======getters and setters=======
	public static Context getContext(AlternativeView theView){
		return theView.context;
	}
	
	public static ListView getListView(AlternativeView theView){
		return theView.listView;
	}
	
	public static void setResponse(AlternativeView theView, ResumeListResp resumeListResp){
		
		theView.bindResponse(resumeListResp);
	}

	public static RelativeLayout getEmptyLayout(AlternativeView theView){
		return theView.emptyLayout;
	}
	
	public static void triggerLoad(AlternativeView theView){
		theView.loadData();
	}
	
	public static DisplayImageOptions getDisplayOptions(AlternativeView theView){
		return theView.displayOptions;
	}
	
	public static ImageLoader getImageLoader(AlternativeView theView){
		return theView.imageLoader;
	}
	
	public static List getItems(AlternativeView theView){
		return theView.items;
	}
	//endregion

}
