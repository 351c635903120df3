/*
 * Shows a list of links loaded from LinkTask in pages of PAGE_SIZE. Tapping a link whose address
 * starts with "http" opens it in MyBrowser. initData reads the arguments, and setView starts the
 * first load behind a loading overlay. linkTaskCallBack appends each result to links and creates
 * or refreshes the adapter. When the first batch is full it also installs a scroll listener that
 * asks for the next page once the list stops at its last row. isLoadingMore keeps at most one
 * LinkTask running.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.link;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.cache.AppContent;
import cn.ixritia.mmi.mbox_lxnz.cache.ImageLoader;
import cn.ixritia.mmi.mbox_lxnz.model.LinkModel;
import cn.ixritia.mmi.mbox_lxnz.model.LinkTypeModel;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;
import cn.ixritia.mmi.mbox_lxnz.task.LinkTask;

import com.melsafen.mboxlibrary.model.config.TabModel;
import com.ixritia.mylibrary.utils.GetResouceUtil;
import com.ixritia.mylibrary.utils.StringUtil;

import java.util.ArrayList;

/**
 * 网址列表
 */
public class LinkListFragment extends BaseFragment  implements View.OnClickListener {

	private ListView listview;
	private ImageButton left;

	/**
	 * A batch of exactly this size means more pages may exist.
	 */
	public static final int PAGE_SIZE = 100;
	// adapters
	private MyListViewAdapter adapter;
	private RelativeLayout layout;
	/**
	 * Set when a LinkTask starts and cleared in linkTaskCallBack, so that only one task runs at a
	 * time.
	 */
	private boolean isLoadingMore;

	// data
	private ArrayList<LinkModel> links;

	// classify
	private LinkTypeModel currentType;

	// 获取初始化参数
	private TabModel tab;
	private int moduleId;
	private String title;
	//加载更多
	private int lastVisibileItem;

	
	
	@Override
	public void initData() {
		super.initData();
		statisticPageName = GetResouceUtil.getString(activity, R.string.statistic_website);
		tab = (TabModel) getArguments().getSerializable("tab");
		moduleId = getArguments().getInt("module_id");
		title = getArguments().getString("title");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutID = R.layout.mbox_t_link_list_layout;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void initView(View rootView) {
		super.initView(rootView);
		// The root view itself hosts the loading overlay added and removed around each load.
		layout= (RelativeLayout) rootView;
		listview = (ListView) rootView.findViewById(R.id.website_list);
		updateTitleLeftButtonView();
	}

	@Override
	public void setView() {
		super.setView();
		// Falls back to the title argument when no tab was passed.
		titleName.setText(tab == null ? title : tab.getName());
		loadData(false);
	}

	@Override
	public void setViewListener() {
		super.setViewListener();
		listview.setOnItemClickListener(this.itemClick);
	}

	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			LinkModel link = (LinkModel) adapter.getItem(position);
			
			// The "http" prefix covers "https" too. Blank addresses and any other scheme are
			// ignored.
			if (StringUtil.isNotBlank(link.url) && link.url.startsWith("http")) {
				MyBrowser myBrowser=new MyBrowser();
				Bundle bundle=new Bundle();
				bundle.putString("link_url", link.url);
				bundle.putString("title", link.title);
				myBrowser.setArguments(bundle);
				// Opens the link in a MyBrowser fragment placed in content_frame, passing the
				// address and title as its arguments.
				replaceFragment(myBrowser, R.id.content_frame, true, true);
			}
			
			

		}
	};

	
	private void setNoDataView(){
		
	}
	
	/**
	 * loadMore true continues only when links.size() is a multiple of PAGE_SIZE. Example: 100
	 * links request page 100/100 + 1 = 2, while 130 links stop here.
	 */
	private void loadData(boolean loadMore){
		if(!loadMore){
			addLoading(layout);
		}else{
			if(links.size() % PAGE_SIZE != 0){
				return;
			}
		}
		
		if(!isLoadingMore){
			isLoadingMore = true;
			LinkTask task = new LinkTask(this);
			
			// Parameters sent to the task: [0] module id, [1] type id or -1 when no type is set,
			// [2] 1-based page number, [3] page size.
			String[] param = new String[4];
			param[0] = String.valueOf(tab == null ? moduleId : tab.getModuleId());
			if(currentType != null){
				param[1] = String.valueOf(currentType.id);
			}else{
				param[1] = String.valueOf(-1);
			}
			param[3] = String.valueOf(PAGE_SIZE);
			if(!loadMore){
				param[2] = String.valueOf(1);
				task.execute(param);
			}else{
				param[2] = String.valueOf((links.size()/PAGE_SIZE + 1));
				task.execute(param);
			}
		}
	}
	
	@Override
	public void linkTaskCallBack(ArrayList<LinkModel> data) {
		isLoadingMore = false;
		// A null or empty result leaves the list and adapter as they were.
		if(data != null && data.size()>0){
			if(links == null){
				links = data;
			}else{
				links.addAll(data);
			}
		
			if(adapter == null){
				adapter = new MyListViewAdapter(getActivity());
				listview.setAdapter(adapter);
				
				// Load-more is set up only when the first batch is full. A shorter first batch
				// means there are no further pages to request.
				if(data.size()%PAGE_SIZE == 0){
					//加载更多
					setlistViewLoadListener();
				}
			}else{
				adapter.notifyDataSetChanged();
			}
		}
		// Removed whatever the result, so the overlay does not stay after a request finishes.
		removeLoadingView(layout);
		setNoDataView();
		super.linkTaskCallBack(data);
	}
	
	/**
	 * listview load more
	 */
	private void setlistViewLoadListener(){
		
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads more only once scrolling has stopped and the last visible row is the
				// adapter's last row.
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && (lastVisibileItem + 1 == adapter.getCount())){
					loadData(true);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: first visible row 10 with 8 rows visible gives a last visible index of
				// 17.
				lastVisibileItem = firstVisibleItem + visibleItemCount - 1;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_left:
			setTitleLeftButtonClick();
			break;
		}
	}

	class ViewHold {
		ImageView icon;
		TextView name;
		TextView summary;
	}

	/**
	 * listview adapter
	 */
	class MyListViewAdapter extends BaseAdapter {

		private ImageLoader imageLoader;

		public MyListViewAdapter(Context context) {
			imageLoader = AppContent.getInstance(context).getImageLoader();
		}

		@Override
		public int getCount() {
			return links.size();
		}

		@Override
		public Object getItem(int position) {
			return links.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0. The click handler looks rows up by position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold hold;
			// Inflates a row only when no recycled view is given. A recycled view reuses the
			// ViewHold stored in its tag, which avoids repeated findViewById calls.
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.mbox_t_layout_website_list_type_item_0,
						null);
				hold = new ViewHold();
				hold.icon = (ImageView) convertView.findViewById(R.id.icon);
				hold.name = (TextView) convertView.findViewById(R.id.name);
				hold.summary = (TextView) convertView.findViewById(R.id.summary);

				convertView.setTag(hold);
			} else {
				hold = (ViewHold) convertView.getTag();
			}

			LinkModel link = (LinkModel) getItem(position);

			imageLoader.DisplayImage(link.img, hold.icon);
			hold.name.setText(link.title);
			hold.summary.setText(link.description);

			return convertView;
		}

	}

	

}
