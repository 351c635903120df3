/*
 * Pages a list of images. One ImageView per URL is built in the constructor, sized to the full
 * screen width and half the screen height. Each page loads its URL into the view when the pager
 * instantiates it.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.adapter.userprofile.integorl;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.BaseViewPagerAdapter;

import com.melsafen.mboxlibrary.MBoxApplication;

import java.util.ArrayList;
import java.util.List;

public class IntegrolPageAdapter extends BaseViewPagerAdapter {

	private List<String> imageUrls;
	private int imageWidth;
	private int imageHeight;

	public IntegrolPageAdapter(Context context, List<String> imageUrls) {
		super(context);
		this.imageUrls = imageUrls;
		imageWidth = MBoxApplication.screenWidth;
		// On a 1080 by 1920 screen each image is 1080 by 960.
		imageHeight = MBoxApplication.screenHeight / 2;
		initImageVies();
	}

	private void initImageVies() {
		if (viewList == null) {
			viewList = new ArrayList<>();
		}
		// Views are added in URL order, so viewList index i matches imageUrls index i; a URL added
		// to the list after construction gets no view.
		for (String s : imageUrls) {
			ImageView imageView = new ImageView(context);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundResource(R.color.color_black);
			viewList.add(imageView);
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = (ImageView) super.instantiateItem(container, position);
		String url = imageUrls.get(position);
		httpBitmapUtil.display(imageView, url, loadBitmap, loadBitmap);
		return viewList.get(position);
	}

}
