/*
 * Grid variant for vertical labels: the name view keeps the fixed cell size, is anchored
 * top-center with a top padding of PxUtil.dip2px(context, 20), is switched to vertical text, and
 * gets the shared drop shadow.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.adapter.NavigationPage;

import android.content.Context;
import android.view.Gravity;

import com.melsafen.mboxlibrary.model.config.TabModel;
import com.ixritia.mylibrary.utils.PxUtil;

import java.util.List;

public class ScrollMenuGridVerticalAdapter extends ScrollMenuGridAdapter {
	
	private int itemNamePaddingTop;

	public ScrollMenuGridVerticalAdapter(Context context, List<TabModel> models,int itemWidth,int itemHeight) {
		super(context, models,itemWidth,itemHeight);
		itemNamePaddingTop=PxUtil.dip2px(context, 20);
	}

	
	
	
	@Override
	protected void setItemNameParam(ViewHolder holder) {
		super.setItemNameParam(holder);
		holder.itemName.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		holder.itemName.setPadding(0, itemNamePaddingTop, 0, 0);
	}
	
	@Override
	protected void setVerticalText(ViewHolder holder) {
		holder.itemName.setNeedVerical(true);
	}
	
	@Override
	protected void setItemLayoutParam(ViewHolder holder) {
		// getView calls this hook last, so the shadow is applied after the name text and colors
		// are already in place.
		super.setItemLayoutParam(holder);
		setTextShadow(holder.itemName);
	}
}
