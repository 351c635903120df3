/*
 * Grid variant whose name view keeps the cell width but wraps its height, with
 * PxUtil.dip2px(context, 6) of padding on every side; the row size and the empty arrow hook come
 * from ScrollMenuGridAdapter.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.adapter.NavigationPage;

import android.content.Context;
import android.widget.RelativeLayout;

import com.melsafen.mboxlibrary.model.config.TabModel;
import com.ixritia.mylibrary.utils.PxUtil;

import java.util.List;

public class ScrollMenuGridShorAdapter extends ScrollMenuGridAdapter {
	private int shortTypePadding;

	public ScrollMenuGridShorAdapter(Context context, List<TabModel> models,int itemWidth,int itemHeight) {
		super(context, models,itemWidth,itemHeight);
		shortTypePadding=PxUtil.dip2px(context, 6);
	}
	
	@Override
	protected void setItemNameParam(ViewHolder holder) {
		// -2 is ViewGroup.LayoutParams.WRAP_CONTENT.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, -2);
		holder.itemName.setPadding(shortTypePadding, shortTypePadding, shortTypePadding, shortTypePadding);
		holder.itemName.setLayoutParams(params);
	}

}
