/*
 * Shows image sets as a swipeable, one-image-per-page gallery, loaded from ImgSetTask in pages of
 * PAGE_SIZE, with a popup for picking a set type that is fetched once through ImgSetTypeTask.
 * initData reads the arguments and setView starts the first load. imgSetTaskCallBack appends each
 * result to mData and builds or refreshes the pager adapter. Reaching a page near the end of a
 * full batch requests the next batch. A tap on a page opens that set in
 * CommContainerFramgentActivity. The isLoadingMore and typeChangedWhileLoading flags keep at most
 * one ImgSetTask running, and make a result that arrives after a type change get dropped and
 * reloaded.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.imgset;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cm.yicha.mmi.comm.view.MyViewPager;
import cm.yicha.mmi.comm.view.listener.ItemClickListener;
import cm.yicha.mmi.comm.view.listener.ViewPagerOnTouchListener;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.cache.AppContent;
import cn.ixritia.mmi.mbox_lxnz.cache.ImageLoader;
import cn.ixritia.mmi.mbox_lxnz.model.ImgSetModel;
import cn.ixritia.mmi.mbox_lxnz.model.ImgSetType;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.CommContainerFramgentActivity;
import cn.ixritia.mmi.mbox_lxnz.task.ImgSetTask;
import cn.ixritia.mmi.mbox_lxnz.task.ImgSetTypeTask;
import cn.ixritia.mmi.mbox_lxnz.view.TypePopupWindow;

import com.melsafen.mboxlibrary.model.config.TabModel;
import com.ixritia.mylibrary.utils.GetResouceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集 画廊风格
 *
 */
@SuppressLint("ValidFragment")
public class ImgSetGalleryFragment extends BaseFragment implements View.OnClickListener{

	private RelativeLayout viewPagerContainer;
	private TextView viewPagerText;
	
	private MyViewPager viewPager;
	private MyPagerAdapter adapter;
	
	/**右边导航*/
	private Button right;
	
	/**
	 * A returned batch of exactly this size means more may follow. Any other size marks the last
	 * page, and loadData(true) then does nothing.
	 */
	public static final int PAGE_SIZE = 100;
	private int moduleId;
	
	/**
	 * Shared by the adapter, the page listener and the tap handler. The first non-empty result
	 * list becomes this list itself; later results are appended to it.
	 */
	private List<ImgSetModel> mData;
	
	private TabModel tab;
	
	/**
	 * Set when an ImgSetTask starts and cleared at the top of imgSetTaskCallBack, so that only one
	 * task runs at a time.
	 */
	private boolean isLoadingMore;
	/**
	 * Set when the type changes while a task is running. The callback then discards that stale
	 * result and starts a fresh first-page load.
	 */
	private boolean typeChangedWhileLoading;
	
	private String title;
	private ImgSetType currentType;
	private ArrayList<ImgSetType> imgSetTypes;
	private TypePopupWindow typePopupWindow;
	private boolean isFromComplex=false;
	
	@Override
	public void initData() {
		super.initData();
		statisticPageName = GetResouceUtil.getString(activity, R.string.statistic_images);
		getPageData();
	}
	
	private void getPageData(){
		// tab may be absent. In that case moduleId and title from the same arguments are used
		// instead everywhere tab is checked.
		tab = (TabModel) getArguments().getSerializable("tab");
		moduleId = getArguments().getInt("module_id");
		title = getArguments().getString("title");
		isFromComplex = getArguments().getBoolean("isFromComplex");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layoutID = R.layout.mbox_t_images_gallery_style;
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void initView(View rootView) {
		super.initView(rootView);
		//右
		right = (Button) rootView.findViewById(R.id.show_right);
		
		viewPagerContainer = (RelativeLayout) rootView.findViewById(R.id.pager_layout);
		viewPager = (MyViewPager) viewPagerContainer.findViewById(R.id.view_pager);
		viewPagerText = (TextView) viewPagerContainer.findViewById(R.id.view_pager_index);
	}
	
	@Override
	public void setView() {
		super.setView();
		updateTitleLeftButtonView();
		titleName.setText(tab == null ? title : tab.getName());
		viewPager.setPageMargin(10);
		
		loadData(false);
	}
	
	@Override
	public void setViewListener() {
		super.setViewListener();
		if(titleLeftButton != null){
			titleLeftButton.setOnClickListener(this);
		}
		
		right.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		// The listener reports a tap through itemClick. The current page index is used directly as
		// an index into mData, so it opens the set that is on screen.
		ViewPagerOnTouchListener onTouch = new ViewPagerOnTouchListener(3);
		onTouch.setListener(new ItemClickListener() {
			
			@Override
			public void itemClick() {
				int position = viewPager.getCurrentItem();
				Intent intent = new Intent(getActivity(), CommContainerFramgentActivity.class);
				intent.putExtra("type", 3);
				intent.putExtra("imgset_id", mData.get(position).id);
				intent.putExtra("title", mData.get(position).name);
				startActivity(intent);
			}
		});
		
		viewPager.setOnTouchListener(onTouch);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.show_left:
			setTitleLeftButtonClick();
			break;
		case R.id.show_right:
			showImageSetTypes();
			break;
		}
	}
	
	private void showImageSetTypes(){
		// Created once and reused; later calls only refill or reshow it.
		if(typePopupWindow == null){
			typePopupWindow = new TypePopupWindow(getActivity());
			typePopupWindow.initPopup();
		}
		
		// With cached types the list is built at once. Otherwise a loading view is shown and the
		// types are fetched, and imgSetTypeTaskCallBack calls this method again to fill the list.
		if(imgSetTypes != null && imgSetTypes.size() != 0){
			typePopupWindow.removeLoadingView();

			ArrayAdapter<ImgSetType> adapter = new ArrayAdapter<ImgSetType>(getActivity(), android.R.layout.simple_list_item_1, imgSetTypes){
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {

					ImgSetType type = imgSetTypes.get(position);
					TextView tx = new TextView(getActivity());
					tx.setText(type.name);
					tx.setGravity(Gravity.CENTER);
					tx.setHeight(50);
					tx.setTextColor(Color.parseColor("#3A3A3A"));
					// Highlights the chosen type. When none has been chosen yet, the entry with id
					// -1 is highlighted, matching the -1 that loadData sends by default.
					if(currentType != null){
						if(type.id == currentType.id){
							//alpha:255 red:232 green:232 blue:232 = #E8E8E8
							tx.setBackgroundColor(Color.parseColor("#E8E8E8"));
						}else{
							tx.setBackgroundColor(getResources().getColor(R.color.color_white));
						}
					}else{
						if(type.id == -1){
							//alpha:255 red:232 green:232 blue:232 = #E8E8E8
							tx.setBackgroundColor(Color.parseColor("#E8E8E8"));
						}else{
							tx.setBackgroundColor(getResources().getColor(R.color.color_white));
						}
					}


					return tx;
				}
				
			};
			
			typePopupWindow.addListView(adapter, new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ImgSetType type = imgSetTypes.get(position);
					setTypeAndRefreshData(type);
					typePopupWindow.dismissPopup();
				}
			});
			
		}else{
			typePopupWindow.addLoading();
			ImgSetTypeTask typeTask = new ImgSetTypeTask(this);
			typeTask.execute(new String[]{String.valueOf(tab == null ? moduleId : tab.getModuleId())});
		}
		
		// Shown in both branches, anchored under the right title button.
		typePopupWindow.showPopup(right);
	}
	
	private void setTypeAndRefreshData(ImgSetType type){
		// Picking id -1 before any type was set only records it, because the data already on
		// screen was loaded with -1. No reload happens.
		if(currentType == null && type.id == -1){
			currentType = type;
		}else{
			// A different type empties mData in place, and the adapter and listener keep seeing
			// the same list object.
			if(!type.equals(currentType)){
				currentType = type;
				if(mData != null){
					mData.clear();
				}
				// If a task is still running, no new one is started here. The flag makes
				// imgSetTaskCallBack throw away the old result and reload.
				typeChangedWhileLoading = isLoadingMore;
				if(!typeChangedWhileLoading){
					loadData(false);
				}
				// getItemPosition returns POSITION_NONE, so this notify makes the pager rebuild
				// every page from the now-empty list.
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * loadMore false requests page 1 behind a loading overlay. loadMore true proceeds only when
	 * mData.size() is a multiple of PAGE_SIZE, meaning the last batch was full.
	 */
	private void loadData(boolean loadMore){
		if(!loadMore){
			addLoading(viewPagerContainer);
		}else{
			if(mData.size() % PAGE_SIZE != 0){
				return;
			}
		}
		
		if(!isLoadingMore){
			isLoadingMore = true;
			ImgSetTask task = new ImgSetTask(this);
			
			// Parameters sent to the task: [0] module id, [1] type id or -1, [2] 1-based page
			// number, [3] page size.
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
				// Example: 200 items already loaded gives 200/100 + 1 = page 3.
				param[2] = String.valueOf((mData.size()/PAGE_SIZE + 1));
				task.execute(param);
			}
		}
		
	}
	
	@Override
	public void imgSetTypeTaskCallBack(ArrayList<ImgSetType> data) {
		imgSetTypes = data;
		// A non-empty list re-enters showImageSetTypes to replace the loading view with the list.
		// An empty or null list just closes the popup.
		if(data != null && data.size() != 0){
			showImageSetTypes();
		}else{
			typePopupWindow.dismissPopup();
		}
		super.imgSetTypeTaskCallBack(data);
	}
	
	@Override
	public void imgSetTaskCallBack(ArrayList<ImgSetModel> data) {
		// Cleared before the stale check so that the loadData(false) below can actually start a
		// task.
		isLoadingMore = false;
		if(typeChangedWhileLoading){
			typeChangedWhileLoading = false;
			removeLoadingView(viewPagerContainer);
			loadData(false);
			return;
		}
		
		if(data != null && data.size()>0){
			if(mData == null){
				mData = data;
			}else{
				mData.addAll(data);
			}
		
			if(adapter == null){
				adapter = new MyPagerAdapter(getActivity());
				// The off-screen limit is set to the size of the first batch, which keeps every
				// page of that batch alive. Batches appended later do not change the limit.
				viewPager.setOffscreenPageLimit(adapter.getCount());
				viewPager.setAdapter(adapter);
				
				viewPagerText.setText(mData.get(0).name);
			}else{
				adapter.notifyDataSetChanged();
				viewPagerText.setText(mData.get(viewPager.getCurrentItem()).name);
			}
		}
		
		// Runs for null or empty results too, so the overlay never stays up after a finished
		// request.
		removeLoadingView(viewPagerContainer);
		
		super.imgSetTaskCallBack(data);
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		/**
		 * Keeps the caption under the pager in step with the selected image.
		 */
		public void onPageSelected(int position) {
			viewPagerText.setText(mData.get(position).name);
			
			// Prefetches the next batch five pages before the end of a full batch. Example: with
			// 100 items, selecting index 95 requests page 2.
			if(mData.size() % PAGE_SIZE == 0 && position == mData.size() - 5){
				loadData(true);
			}
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if(viewPagerContainer != null){
				// Redraws the container on every scroll step, so it repaints while pages move.
				viewPagerContainer.invalidate();
			}
		}

		public void onPageScrollStateChanged(int state) {}
	}
	
	/**viewPage adapter*/
	class MyPagerAdapter extends PagerAdapter{

		private ImageLoader imgaeLoader;
		
		public MyPagerAdapter(Context context) {
			// One image loader comes from AppContent and is shared by all pages this adapter
			// creates.
			imgaeLoader = AppContent.getInstance(context).getImageLoader();
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		// 换分类后数据整体替换，已有的页面都要重建
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
		
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			
			// Each page is a new ImageView stretched with FIT_XY. Its image comes from the set's
			// surface address through the shared loader.
			ImgSetModel model=mData.get(position);
			
			ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imgaeLoader.DisplayImage(model.surface, imageView);
			
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the ImageView that instantiateItem returned, so removing it detaches
			// that page.
			container.removeView((ImageView)object);
		}
	}



}
