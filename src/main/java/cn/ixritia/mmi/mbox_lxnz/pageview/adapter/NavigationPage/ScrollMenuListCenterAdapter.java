/*
 * Centered-list variant: each row fills the parent width, uses the shared padding and gets a text
 * shadow. Only the text color is applied, and the arrow and name hooks do nothing, so the name
 * view keeps the params from the item layout.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.adapter.NavigationPage;

import android.content.Context;
import android.graphics.Color;
import android.widget.AbsListView;

import com.melsafen.mboxlibrary.model.config.TabModel;
import com.ixritia.mylibrary.utils.StringUtil;

import java.util.List;

public class ScrollMenuListCenterAdapter extends ScrollMenuListAdapter {

	public ScrollMenuListCenterAdapter(Context context, List<TabModel> models) {
		super(context, models);
	}
	
	@Override
	protected void updateItemViewColor(ViewHolder holder) {
		// No background color or alpha is set here, so the row keeps the background from its
		// layout.
		if(StringUtil.notNull(textColor)){
			holder.itemName.setTextColor(Color.parseColor(textColor));
		}
	}
	
	@Override
	protected void setItemArrowParam(ViewHolder holder) {//不显示箭头
	}
	
	@Override
	protected void setItemLayoutParam(ViewHolder holder) {
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, -2);
		holder.itemLayout.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
		holder.itemLayout.setLayoutParams(params);
		setTextShadow(holder.itemName);
	}
	
	@Override
	protected void setItemNameParam(ViewHolder holder) {
	}
	
	

}
