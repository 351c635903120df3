/*
 * Base pager adapter that shows one prebuilt view per page, taken from viewList by position. It
 * also prepares an image loader and a loading bitmap for subclasses that fill those views with
 * network images.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.ixritia.mmi.mbox_lxnz.util.BitmapUtil;

import com.google.common.collect.Lists;
import com.ixritia.mylibrary.utils.HttpBitmapUtil;

import java.util.List;

/**
 * ViewPager基础Adapter：每页显示viewList中对应位置的View
 */
public class BaseViewPagerAdapter<T> extends PagerAdapter {

	protected Context context;
	protected HttpBitmapUtil httpBitmapUtil;
	/**
	 * 加载中显示的图片
	 */
	protected Bitmap loadBitmap;
	protected List<T> viewList;

	public BaseViewPagerAdapter(Context context) {
		this.context = context;
		httpBitmapUtil = HttpBitmapUtil.getInstance(context);
		loadBitmap = BitmapUtil.getLoadBitmap(context);
		viewList = Lists.newArrayList();
	}

	/**
	 * Replaces the list reference without notifying the pager. The caller must call
	 * notifyDataSetChanged for the pager to pick up the new pages.
	 */
	public void setViewList(List<T> viewList) {
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The element is cast to View, so T must be a View type. The same view object is returned
		// as the page key, and isViewFromObject compares it by identity.
		View view = (View) viewList.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
