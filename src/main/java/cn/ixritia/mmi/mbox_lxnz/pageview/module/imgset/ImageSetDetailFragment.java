/*
 * Shows one image set as an endlessly scrolling gallery, built from the item list that a request
 * for parentId returns. A bottom bar holds a back button, download, share and info, plus a
 * progress bar that tracks the selected image. Download and share both check the system
 * DownloadManager for an existing file at the item's URL. A share with no local file stores its
 * URL and summary in currentUrl and currentSummary and starts a download. The receiver registered
 * in initView picks up completed downloads and resumes that share, and onDestroy unregisters it.
 * The gallery and adapter are created once, and later data only notifies the adapter.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.imgset;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cm.yicha.mmi.comm.view.LoadingView;
import cm.yicha.mmi.comm.view.MyGallery;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.cache.AppContent;
import cn.ixritia.mmi.mbox_lxnz.cache.ImageLoader;
import cn.ixritia.mmi.mbox_lxnz.model.ImgSetModel;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;
import cn.ixritia.mmi.mbox_lxnz.task.ProgressChangeTask;
import cn.ixritia.mmi.mbox_lxnz.util.BeanUtils;
import cn.ixritia.mmi.mbox_lxnz.util.DownloadManagerService;
import cn.ixritia.mmi.mbox_lxnz.util.ShareUtil;

import com.google.common.collect.Lists;
import com.melsafen.mboxlibrary.MBoxApplication;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.melsafen.mboxlibrary.httpcontroller.action.imageset.GetImgSetListAction;
import com.melsafen.mboxlibrary.model.imageset.ImgSetItemModel;
import com.melsafen.mboxlibrary.model.imageset.ImgSetListModel;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.GetResouceUtil;
import com.ixritia.mylibrary.utils.StringUtil;
import com.ixritia.mylibrary.utils.ToastUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ImageSetDetailFragment extends BaseFragment {
	public static final int PAGE_SIZE=50;
	/**
	 * Supplies the info text, through its name, when the selected item's description is blank or
	 * the list is empty.
	 */
	private ImgSetModel parent;
	private String title;
	private List<ImgSetItemModel> imgSetItemModels;
	private MyGalleryAdapter adapter;
	private GetImgSetListAction getImgSetListAction;
	private int parentId;
	private RelativeLayout bootomLayout,mainContainer;
	private LinearLayout progressLayout;
	private ImageButton download,share,info;
	private DownloadManagerService downloadService;
	/**
	 * Holds a share that is waiting on its download; these are set by share and cleared in
	 * queryDownloadStatus after a successful completion.
	 */
	private String currentUrl,currentSummary;
	private MyGallery gallery;
	private View rootView;
	/**
	 * Also serves as the info panel's toggle state: info() treats non-null as shown and sets it to
	 * null when hiding.
	 */
	private TextView infoContent;
	protected ProgressBar mProgress;
	private ScrollView scrollView;
	/**
	 * Reacts to the system's download-complete broadcast; a missing download id becomes 0.
	 */
	private BroadcastReceiver receiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			queryDownloadStatus(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0));
		}
	};

	@Override
	public void initData() {
		super.initData();
		statisticPageName = GetResouceUtil.getString(activity, R.string.statistic_images);
		imgSetItemModels = Lists.newArrayList();
		getImgSetListAction=new GetImgSetListAction(this, activity);
		Bundle bundle=getArguments();
		// With no arguments, parentId stays 0 and parent and title stay null.
		if(bundle!=null){
			parent=bundle.getParcelable("parent");
			parentId=bundle.getInt("parentId");
			title=bundle.getString("title");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layoutID = R.layout.mbox_t_comm_images_detial_gallery_style;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public void initView(View rootView) {
		super.initView(rootView);
		this.rootView=rootView;
		mainContainer=(RelativeLayout)rootView.findViewById(R.id.main_container);
		bootomLayout=(RelativeLayout)rootView.findViewById(R.id.bottom_layout);
		scrollView=(ScrollView)rootView.findViewById(R.id.scroll_layout);
		infoContent=(TextView)rootView.findViewById(R.id.info_content);
		initBottomView();
		// Paired with the unregister in onDestroy; without it the receiver would stay registered
		// with the activity.
		getActivity().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}
	
	public void setView(){
		super.setView();
		updateTitleLeftButtonView();
	}

	public void sendInitHttpRequest() {
		super.sendInitHttpRequest();
		// The result arrives in httpRequestSuccess, which fills imgSetItemModels and builds the
		// gallery.
		getImgSetListAction.sendGetImgSetListRequest(parentId);
	}
	
	public void onDestroy() {
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	};

	@Override
	public void setModelView() {
		super.setModelView();
		initpage();
	}

	public void imgSetitemTaskCallBack(ArrayList<ImgSetItemModel> data) {
	}
	
	private void initpage(){
		// On later data, gallery already exists, so only the adapter is refreshed; the adapter
		// reads imgSetItemModels directly.
		if(gallery!=null){
			adapter.notifyDataSetChanged();
		}else{
			gallery=new MyGallery(getActivity());
			mainContainer.removeAllViews();
			RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			mainContainer.addView(gallery,lp);
			adapter=new MyGalleryAdapter(getActivity());
			gallery.setAdapter(adapter);
			// start far from position 0 so the gallery can be scrolled in both directions
			gallery.setSelection(imgSetItemModels.size()*100);
			gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
					// Maps the wrapped gallery position back to the list: with 8 items, position
					// 803 gives index 3.
					int realIndex=position%imgSetItemModels.size();
					if(infoContent!=null){
						String description=adapter.getItem(realIndex).getDescription();
						infoContent.setText(description);
					}
					// Integer division, so progress rarely reaches the max exactly: with 3 items
					// the step is 1000/3 = 333, and the last image gives 999. With 8 items the
					// step is 125, and index 2 gives 375.
					int mProgressPace=mProgress.getMax()/imgSetItemModels.size();
					int newProgress=mProgressPace*(realIndex+1);
					ProgressChangeTask mProgressTask=new ProgressChangeTask(mProgress, newProgress);
					mProgressTask.execute();
					Log.d("gallery", "position="+position);
					Log.d("gallery", "realIndex="+realIndex);
					int m=imgSetItemModels.size()%PAGE_SIZE;
				}
				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {
				}
			});
			// The progress bar is added only after the gallery exists, so onItemSelected's use of
			// mProgress relies on this running in the same pass.
			addBottomProgress();
		}
	}
	
	private void initBottomView() {
		titleLeftButton = (Button) bootomLayout.findViewById(R.id.back);
		download=(ImageButton)bootomLayout.findViewById(R.id.download);
		share=(ImageButton)bootomLayout.findViewById(R.id.share);
		info=(ImageButton)bootomLayout.findViewById(R.id.info);
		download.setOnClickListener(this);
		share.setOnClickListener(this);
		info.setOnClickListener(this);
	}
	
	private void addBottomProgress(){
		progressLayout=(LinearLayout)bootomLayout.findViewById(R.id.progress_layout);
		mProgress=new ProgressBar(getActivity());
		// Clears the ProgressBar's internal only-indeterminate flag so the determinate mode set
		// next can take effect on a bar created in code.
		BeanUtils.setFieldValue(mProgress,"mOnlyIndeterminate",false);
		mProgress.setIndeterminate(false);
		// A 2dp height converted to pixels: at density 1.5 this gives 3.
		int progressH=(int) (2*MBoxApplication.density);
		mProgress.setProgressDrawable(getResources().getDrawable(R.drawable.gallery_progress));
		LinearLayout.LayoutParams progressparam=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, progressH);
		progressLayout.addView(mProgress,progressparam);
		mProgress.setMax(1000);
		if(imgSetItemModels.size()>0){
			// Starts the bar at one step, matching the first item shown.
			mProgress.setProgress(mProgress.getMax()/imgSetItemModels.size());
		}
	}
	
	public void download(boolean forShare){
		if(imgSetItemModels==null||imgSetItemModels.size()==0){
			ToastUtil.showToast(getActivity(), "无可下载的数据");
			return;
		}
		// getItem wraps the gallery position itself, so the raw selected position can be passed.
		String url=adapter.getItem(gallery.getSelectedItemPosition()).getUrl();
		DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Query query = new DownloadManager.Query();  
		Cursor c = downloadManager.query(query);
		boolean hasDownLoad=false;
		// Scans every download the system knows of, matching on the source URI. A match counts
		// only if its local file still exists, so deleted files lead to a new download.
		while(c.moveToNext()) {   
			String uri=c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI));
			if(uri.equals(url)){
				String filePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
				File f=new File(URI.create(filePath));
				if(f.exists()){
					hasDownLoad=true;
					break;
				}
			}
		}
		c.close();
		if(hasDownLoad){
			ToastUtil.showToast(getActivity(), "已下载完成");
			// When called for a share, the download goes ahead even if a file was found.
			if(!forShare){
				return;
			}
		}
		try {
			URL imageUrl=new URL(url);
			// Names the saved file after the last path segment of the URL: a path of
			// /img/a/pic.jpg gives pic.jpg.
			String fileName=new File(imageUrl.getFile()).getName();
			if(downloadService==null){
				downloadService=new DownloadManagerService();
			}
			ToastUtil.showToast(getActivity(), "正在下载中...");
			downloadService.downloadImage(getActivity(), url, fileName);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			ToastUtil.showToast(getActivity(), "地址解析异常");
		}
	}
	
	private void share(String url,String summary){
		if(imgSetItemModels==null||imgSetItemModels.size()==0){
			ToastUtil.showToast(getActivity(), "无可分享的数据");
			return;
		}
		String url_image;
		// Null or blank arguments, as from the share button, fall back to the selected item's URL
		// and description.
		if(StringUtil.isNotBlank(url)){
			url_image=url;
		}else{
			url_image=adapter.getItem(gallery.getSelectedItemPosition()).getUrl();
		}
		String summary_share;
		if(StringUtil.isNotBlank(summary)){
			summary_share=summary;
		}else{
			summary_share=adapter.getItem(gallery.getSelectedItemPosition()).getDescription();
		}
		DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Query query = new DownloadManager.Query();  
		Cursor c = downloadManager.query(query);
		boolean hasShared=false;
		// Shares the first existing local file whose source URI equals the image URL.
		while(c.moveToNext()) {   
			String uri=c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI));
			if(uri.equals(url_image)){
				String filePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
				File f=new File(URI.create(filePath));
				if(f.exists()){
					ShareUtil.share(getActivity(), summary_share, f);
					hasShared=true;
					break;
				}
			}
		}
		c.close();
		// With no file on disk, the pair is remembered and a download starts. queryDownloadStatus
		// calls back into share once a download succeeds, and this scan then finds the file.
		if(!hasShared){
			currentSummary=summary_share;
			currentUrl=url_image;
			download(true);
		}
	}
	
	private void queryDownloadStatus(long id) {
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(id);
		DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor c = downloadManager.query(query);
		// An id with no matching download leaves the cursor empty, and nothing happens besides
		// closing it.
		if (c.moveToFirst()) {
			int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			switch (status) {
			case DownloadManager.STATUS_PAUSED:
				Log.v("down", "STATUS_PAUSED");
			case DownloadManager.STATUS_PENDING:
				Log.v("down", "STATUS_PENDING");
			case DownloadManager.STATUS_RUNNING:
				Log.v("down", "STATUS_RUNNING");
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
				String filePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
				File f=new File(URI.create(filePath));
				// Any successful download whose file exists resumes the pending share; share then
				// looks the file up by the stored URL, not by this id.
				if(f.exists()){
					if(StringUtil.isNotBlank(currentUrl)){
						share(currentUrl, currentSummary);
						currentUrl=null;
						currentSummary=null;
					}
				}else{
					currentUrl=null;
					currentSummary=null;
				}
				Log.v("down", "下载完成");
				break;
			case DownloadManager.STATUS_FAILED:
				break;
			}
		}
		c.close();
	}
	
	private void info(){
		// With no items, the panel can only show the set's name or the title, and each call
		// toggles it.
		if(imgSetItemModels==null||imgSetItemModels.size()==0){
			if(infoContent==null){
				String description;
				if(parent!=null){
					description=parent.name;
				}else{
					description=title;
				}
				scrollView.setVisibility(View.VISIBLE);
				// Re-fetches the TextView because hiding sets the field to null.
				infoContent=(TextView)rootView.findViewById(R.id.info_content);
				infoContent.setVisibility(View.VISIBLE);
				infoContent.setText(description);
			}else{
				scrollView.setVisibility(View.GONE);
				infoContent.setVisibility(View.GONE);
				infoContent=null;
			}
			return;
		}
		if(infoContent==null){
			// Text comes from the currently selected item, with the parent name or title as
			// fallback when blank.
			String description=adapter.getItem(gallery.getSelectedItemPosition()).getDescription();
			if(StringUtil.isBlank(description)){
				if(parent!=null){
					description=parent.name;
				}else{
					description=title;
				}
			}
			scrollView.setVisibility(View.VISIBLE);
			infoContent=(TextView)rootView.findViewById(R.id.info_content);
			infoContent.setVisibility(View.VISIBLE);
			infoContent.setText(description);
		}else{
			scrollView.setVisibility(View.GONE);
			infoContent.setVisibility(View.GONE);
			infoContent=null;
		}
	}
	
	public void httpRequestSuccess(String successMessage, int requestType,BaseAction baseAction) {
		super.httpRequestSuccess(successMessage, requestType, baseAction);
		if(requestType == MBoxLibraryConstants.TYPE_IMG_SET_LIST){
			MBoxBaseAction mBoxBaseAction=(MBoxBaseAction) baseAction;
			ImgSetListModel imgSetListModel=(ImgSetListModel) mBoxBaseAction.getBaseModel();
			// Clears and refills the list in place rather than replacing it, because the adapter
			// and the selection listener read this same list object.
			imgSetItemModels.clear();
			imgSetItemModels.addAll(imgSetListModel.getResult());
			setModelView();
		}
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.info:
			info();
			break;
		case R.id.download:
			download(false);
			break;
		case R.id.share:
			share(null, null);
			break;
		default:
			break;
		}
		// Every click is also passed to the base class, after the buttons handled here.
		super.onClick(v);
	}
	
	class MyGalleryAdapter extends BaseAdapter{
		/**
		 * Taken from the shared AppContent instance, so loaded images are shared with the rest of
		 * the app.
		 */
		private ImageLoader imageLoader;
		
		public MyGalleryAdapter(Context context){
			imageLoader=AppContent.getInstance(context).getImageLoader();
		}
		
		// effectively endless while there are items; positions wrap around the item list
		public int getCount() {
			return imgSetItemModels.isEmpty() ? 0 : Integer.MAX_VALUE;
		}

		public ImgSetItemModel getItem(int position) {
			// Wraps any position onto the list; this throws when the list is empty, but getCount
			// is 0 then.
			return imgSetItemModels.get(position%imgSetItemModels.size());
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold hold;
			// Reuses a recycled item view and its holder, inflating a new one only when none is
			// offered.
			if(convertView==null){
				hold=new ViewHold();
				convertView=getActivity().getLayoutInflater().inflate(R.layout.mbox_t_layout_image_set_detial_item, null);
				hold.img=(ImageView)convertView.findViewById(R.id.item);
				convertView.setTag(hold);
			}else{
				hold=(ViewHold) convertView.getTag();
			}

			ImgSetItemModel temp = imgSetItemModels.get(position%imgSetItemModels.size());
			imageLoader.DisplayImage(temp.getUrl(),hold.img);
			return convertView;
		}
	}

	static class ViewHold {
		ImageView img;
		LoadingView loading;
	}
}
