/*
 * Shows the images of a list of ComplexModel items as a looping pager. For more than one item,
 * getCount reports Integer.MAX_VALUE and instantiateItem wraps the position with a modulo. Each
 * page is a vertical LinearLayout holding one full-width 16:9 image, loaded through the app's
 * ImageLoader. The layout is both the page view and its key, so destroyItem removes it and
 * isViewFromObject compares by identity.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.complex;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ixritia.mmi.mbox_lxnz.cache.AppContent;
import cn.ixritia.mmi.mbox_lxnz.cache.ImageLoader;
import cn.ixritia.mmi.mbox_lxnz.model.ComplexModel;

import com.melsafen.mboxlibrary.MBoxApplication;

import java.util.ArrayList;

public class ComplexType8Adapter extends PagerAdapter {

	private int screenWidth = MBoxApplication.screenWidth;
	private ArrayList<ComplexModel> data;
	private ComplexListFragment baseFragment;
	private ImageLoader imageLoader;
	private Context context;

	public ComplexType8Adapter(ComplexListFragment fragment, ArrayList<ComplexModel> models) {
		this.context = fragment.getActivity();
		this.data = models;
		this.baseFragment = fragment;
		// The image loader is fetched once from the AppContent instance.
		imageLoader = AppContent.getInstance(context).getImageLoader();
	}

	@Override
	public int getCount() {
		// A single item gives one page with no looping. Otherwise positions wrap; for example,
		// with 3 items, position 7 shows item 7 % 3 = 1.
		return data.size() == 1 ? 1 : Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// 新建一个Layout来装载ImageView
		LinearLayout layout = new LinearLayout(baseFragment.getActivity());
	    layout.setOrientation(LinearLayout.VERTICAL);//设置竖直

		position %= data.size();
		ComplexModel model = data.get(position);

		ImageView image = new ImageView(baseFragment.getActivity());
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		imageLoader.DisplayImage(model.img, image);
		// For example, a screen width of 1080 gives 1080 / 1.7778 ≈ 607.5, truncated to 607.
		int h = (int) (screenWidth / 1.7778f); //1.7778 是宽高比
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(screenWidth, h);
		layout.addView(image,imageParams);

		container.addView(layout);
		return layout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the layout returned by instantiateItem.
		container.removeView((View) object);
	}

	// 这个方法用来判断instantiateItem(ViewGroup, int)函数所返回来的Key与一个页面视图是否是同一个。
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
}
