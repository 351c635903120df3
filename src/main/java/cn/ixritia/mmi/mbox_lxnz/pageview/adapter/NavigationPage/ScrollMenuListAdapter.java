/*
 * Turns a list of TabModel entries into menu rows and serves as the base for the other scroll-menu
 * adapters. The constructor reads the font and button colors from the shared config once. getView
 * then reuses or inflates a row, sets the tab name, and calls a fixed series of protected hooks
 * for vertical text, colors, arrow, name params and layout params, which subclasses override.
 * Every hook runs on each call, so a recycled row is fully restyled.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.adapter.NavigationPage;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cm.yicha.mmi.comm.view.VerticalTextView;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.melsafen.mboxlibrary.model.config.TabModel;
import com.ixritia.mylibrary.utils.PxUtil;
import com.ixritia.mylibrary.utils.StringUtil;

import java.util.List;

public class ScrollMenuListAdapter extends BaseAdapter {

	protected List<TabModel> models;
	protected Context context;
	protected LayoutInflater inflater;
	
	/**
	 * Colors are applied only when StringUtil.notNull accepts them; an accepted value that
	 * Color.parseColor cannot read throws IllegalArgumentException.
	 */
	protected String textColor;
	protected String itemBackground;
	protected int itemPadding;
	
	public ScrollMenuListAdapter(Context context,
			List<TabModel> models) {
		this.models = models;
		this.context = context;
		inflater = LayoutInflater.from(context);
		textColor=MBoxAppcontent.getInstance().getConfigModel().getFontColor();
		itemBackground=MBoxAppcontent.getInstance().getConfigModel().getButtonColor();
		itemPadding=PxUtil.dip2px(context, 20);
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem itself has no such check.
		return models == null ? 0 : models.size();
	}

	@Override
	public TabModel getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.scroll_menu_item, null);
			holder.itemName=(VerticalTextView)convertView.findViewById(R.id.tv_item_name);
			holder.itemLayout=(RelativeLayout)convertView.findViewById(R.id.rl_menu_item);
			holder.itemArrow=(ImageView)convertView.findViewById(R.id.item_arrow);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		// Reapplied on every call, like the hooks below, so nothing depends on how a recycled row
		// was last used.
		setVerticalText(holder);
		
		TabModel tabModel=getItem(position);
		holder.itemName.setText(tabModel.getName());
		
		updateItemViewColor(holder);
		//取决于具体的需求，设置NameTextView的布局样式
		setItemArrowParam(holder);
		setItemNameParam(holder);
		setItemLayoutParam(holder);
		
		return convertView;
	}
	
	/**
	 * Tints the row with the button color, then sets alpha 165 of 255, about 65% opaque, on
	 * whatever background the row has, including the layout's own background when no button color
	 * is configured.
	 */
	protected void updateItemViewColor(ViewHolder holder) {
		if(StringUtil.notNull(itemBackground)){
			holder.itemLayout.setBackgroundColor(Color.parseColor(itemBackground));
		}
		if(holder.itemLayout.getBackground()!=null){
			holder.itemLayout.getBackground().setAlpha(165);
		}
		if(StringUtil.notNull(textColor)){
			holder.itemName.setTextColor(Color.parseColor(textColor));
		}
	}
	
	/**
	 * Default list row: it wraps its content with itemPadding, PxUtil.dip2px(context, 20), on
	 * every side.
	 */
	protected void setItemLayoutParam(ViewHolder holder) {
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		holder.itemLayout.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
		holder.itemLayout.setLayoutParams(params);
	}

	protected void setItemNameParam(ViewHolder holder) {
		RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textParam.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
		holder.itemName.setLayoutParams(textParam);
	}
	
	/**
	 * Shown here; the grid and centered adapters override this with an empty body.
	 */
	protected void setItemArrowParam(ViewHolder holder) {
		holder.itemArrow.setVisibility(View.VISIBLE);
	}
	
	protected void setVerticalText(ViewHolder holder) {
		holder.itemName.setNeedVerical(false);
	}
	/**
	 * Black shadow with a 15 px blur radius, offset 2 px right and 8 px down.
	 */
	protected void setTextShadow(TextView  textView){
		textView.setShadowLayer(15f, 2f, 8f, context.getResources().getColor(R.color.color_black));
	}
	
	/**
	 * Caches the three views found on first inflation, so later binds skip findViewById.
	 */
	protected class ViewHolder{
		VerticalTextView itemName;
		RelativeLayout itemLayout;
		ImageView itemArrow;
	}
}
