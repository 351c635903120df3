/*
 * Shows product detail images full screen in a ViewPager, one page per URL, with a row of position
 * markers under the pages. The constructor copies the caller's URLs into the list that initData
 * creates. It then calls setModelView, which hands the URLs to the adapter, adds one marker per
 * URL and jumps to the requested page. The adapter receives this window, whose photo-tap callback
 * dismisses the popup.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.popwindow.product;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.imagebrowse.ImageBrowseAdapter;
import cn.ixritia.mmi.mbox_lxnz.pageview.popwindow.BasePopWindow;
import cn.ixritia.mmi.mbox_lxnz.util.PagerPositionViewUtil;

import com.google.common.collect.Lists;
import com.ixritia.mylibrary.utils.HttpBitmapUtil;
import com.ixritia.mylibrary.weight.imagebrowse.PhotoViewAttacher;

import java.util.List;

/**
 * 功能描述 : 展示图片信息的详细查看界面
 */
public class ImageInfoBrowseWindow extends BasePopWindow implements PhotoViewAttacher.OnPhotoTapListener{
	
	private ViewPager imageInfoBrowse;
	
	private HttpBitmapUtil httpBitmapUtil;
	private ImageBrowseAdapter imageBrowseAdapter;
	//存放产品详细信息的图片url
	private List<String> urlList;
	
	private LinearLayout positionLayout;
	private PagerPositionViewUtil pagerPositionViewUtil;
	
	/**
	 * Index of the page shown first. setModelView passes it to ViewPager.setCurrentItem, which
	 * clamps an out-of-range index into the adapter's count.
	 */
	private int currentPosition;
	
	/**
	 * <p>Description : 构造函数</p>
	 * @param context
	 * @param urlList 存放产品详细信息的图片url
	 * @param currentPosition 当前默认显示的图片的position
	 */
	public ImageInfoBrowseWindow(Context context, List<String> urlList, int currentPosition) {
		super(context);
		// With a null or empty list nothing is copied and setModelView is not called here, so no
		// URLs reach the adapter and no markers are added.
		if (urlList!=null&&urlList.size()!=0) {
			// urlList is only assigned in initData, so this line needs initData to have run first.
			// The elements are copied into this window's own list, so later changes to the
			// caller's list do not reach the pager.
			this.urlList.clear();
			this.urlList.addAll(urlList);
			this.currentPosition = currentPosition;
			setModelView();
		}
	}
	
	@Override
	public void initData() {
		super.initData();
		httpBitmapUtil = HttpBitmapUtil.getInstance(context);
		imageBrowseAdapter = new ImageBrowseAdapter(context, this);
		// Guava's newArrayList returns an empty, growable ArrayList that the constructor then
		// fills.
		urlList = Lists.newArrayList();
	}
	
	@Override
	protected void createPopWindow() {
		super.createPopWindow();
		
		windowView = inflater.inflate(R.layout.product_info_image_detail_page, null);
		// Both dimensions match the parent, so the browser covers the whole screen rather than
		// dropping below the anchor as a small window.
		mPopupWindow = new PopupWindow(windowView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new PaintDrawable(TRANSTANT_COLOR));
		mPopupWindow.update();
	}
	
	@Override
	public void initView(View rootView) {
		super.initView(rootView);
		
		imageInfoBrowse = (ViewPager) rootView.findViewById(R.id.pager_image_info_browse);
		positionLayout = (LinearLayout) rootView.findViewById(R.id.ll_image_browse_page_position);
		pagerPositionViewUtil = new PagerPositionViewUtil(context, positionLayout);
	}
	
	
	@Override
	public void setView() {
		super.setView();
		imageInfoBrowse.setAdapter(imageBrowseAdapter);
	}
	
	@Override
	public void setViewListener() {
		super.setViewListener();
		
		pagerPositionViewUtil.setListener(imageInfoBrowse);
	}
	
	/** 设置当前控件 */
	@Override
	public void setModelView() {
		// The adapter receives the URLs and is notified before setCurrentItem runs, so the pager
		// has pages to move to.
		super.setModelView();
		//设置图片的地址
		imageBrowseAdapter.setImageUrls(urlList);
		//通知更新
		imageBrowseAdapter.notifyDataSetChanged();
		//加入每页的标示
		pagerPositionViewUtil.addPositionViews(urlList.size());
		//设置默认显示的图片的位置
		imageInfoBrowse.setCurrentItem(currentPosition);
	}
	
	@Override
	public void showAsDropDown(View anchorView, View clickView) {
		super.showAsDropDown(anchorView, clickView);
		if (mPopupWindow!=null&&!mPopupWindow.isShowing()) {
			// A zero offset places the window at the anchor. Because the window matches its parent
			// in size, it fills the screen from there.
			mPopupWindow.showAsDropDown(anchorView, 0, 0);
		}
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		// Any tap on any photo closes the whole browser.
		mPopupWindow.dismiss();
	}
}
