/*
 * Grid variant of ScrollMenuListAdapter: each cell and its name view get the fixed itemWidth by
 * itemHeight size passed to the constructor. The arrow hook is left empty, so the arrow keeps the
 * visibility set in the item layout.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.adapter.NavigationPage;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.melsafen.mboxlibrary.model.config.TabModel;

import java.util.List;

public class ScrollMenuGridAdapter extends ScrollMenuListAdapter {
	
	/**
	 * Cell size in pixels, passed straight into LayoutParams, so callers must convert from dp
	 * before passing it.
	 */
	protected int itemWidth;
	protected int itemHeight;


	public ScrollMenuGridAdapter(Context context, List<TabModel> models,int itemWidth,int itemHeight) {
		super(context, models);
		this.itemWidth=itemWidth;
		this.itemHeight=itemHeight;
		
	}
	
	@Override
	protected void setItemArrowParam(ViewHolder holder) {//不显示箭头
	}
	
	@Override
	protected void setItemLayoutParam(ViewHolder holder) {
		AbsListView.LayoutParams listviewParams = new AbsListView.LayoutParams(itemWidth, itemHeight);
		holder.itemLayout.setLayoutParams(listviewParams);
	}
	
	@Override
	protected void setItemNameParam(ViewHolder holder) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
		holder.itemName.setLayoutParams(params);
	}
	
	
	
	
}
