/*
 * Feeds a view pager with one full-width image page per logo URL of a store model.
 * setStoreInfoModel must be called before paging: getCount reports zero until a model is set, and
 * instantiateItem reads the model's logos. Each page is an ImageView created on demand and loaded
 * through the inherited httpBitmapUtil, using the placeholder bitmap for both loading and failure.
 * destroyItem removes the page again.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.adapter.storeinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.BaseViewPagerAdapter;
import cn.ixritia.mmi.mbox_lxnz.util.BitmapUtil;

import com.melsafen.mboxlibrary.MBoxApplication;
import com.melsafen.mboxlibrary.model.store.StoreInfoModel;

/**
 * 门店信息 viewpage 图片展示
 */
public class StoreInfoHeadImageAdapterView extends BaseViewPagerAdapter {

	private StoreInfoModel storeInfoModel;
	private Bitmap loadBitmap;
	
	public StoreInfoHeadImageAdapterView(Context context) {
		super(context);
		loadBitmap = BitmapUtil.getLoadBitmap(context);
	}

	public void setStoreInfoModel(StoreInfoModel storeInfoModel) {
		this.storeInfoModel = storeInfoModel;
	}

	@Override
	public int getCount() {
		return storeInfoModel == null ? 0 : storeInfoModel.getLogos().length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The modulo keeps the index inside the array; while position is below the count, it is
		// the position itself.
		String url = storeInfoModel.getLogos()[position
				% storeInfoModel.getLogos().length];

		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// 按 16:9 计算高度
		int width = MBoxApplication.screenWidth;
		// For a 1080 px screen this gives 1080 / 1.7778 ≈ 607.49, which the int cast truncates to
		// 607 px.
		int height = (int) (width / 1.7778f);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MBoxApplication.screenWidth,
				height);
		imageView.setLayoutParams(params);
		httpBitmapUtil.display(imageView, url, loadBitmap, loadBitmap);
		container.addView(imageView);

		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((ImageView) object);
	}

}
