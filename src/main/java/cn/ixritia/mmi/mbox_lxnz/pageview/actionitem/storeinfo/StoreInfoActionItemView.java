/*
 * Builds one row of the store-info action list: initContentView inflates the row, finds its icon,
 * name, description, divider and arrow, and sets the divider to 1 px high. setContentView attaches
 * the click listener and fills the icon and name by action type. Each of the five handled types
 * also sets the whole row to GONE, so none of them take space on screen, while a type outside the
 * switch stays visible with only the listener set.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.storeinfo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.ActionItemView;

public class StoreInfoActionItemView extends ActionItemView {

	/**
	 * The arrow beside the row is tracked only by this subclass; it is found in initContentView
	 * and hidden for the working-time and traffic types.
	 */
	private ImageView arrowImage;
	
	public StoreInfoActionItemView(Context context,
			ActionItemType actionItemType, int imageId, int descriptionId,
			View.OnClickListener mClickListener) {
		super(context, actionItemType, imageId, descriptionId, mClickListener);
	}

	@Override
	protected void initContentView() {
		contentView = inflater.inflate(R.layout.store_info_action_item_view, null);
		actionImageIcon = (ImageView) contentView.findViewById(R.id.iv_shop_info_action_item_icon);
		actionNameTextView = (TextView) contentView.findViewById(R.id.tv_shop_info_action_item_name);
		actionDiscription = (TextView) contentView.findViewById(R.id.tv_shop_info_action_item_description);
		actionSpliteLine = (ImageView) contentView.findViewById(R.id.iv_shop_info_action_item_splite_line);
		arrowImage = (ImageView) contentView.findViewById(R.id.iv_shop_info_action_arrow);
		
		//设置分割线的高
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)actionSpliteLine.getLayoutParams();
		params.height = 1;
		actionSpliteLine.setLayoutParams(params);
	}

	@Override
	public View getContentView() {
		return contentView;
	}

	@Override
	protected void setContentView() {
		if(contentView != null){	
			contentView.setOnClickListener(mClickListener);
			switch (actionItemType) {
				//以下是根据传入的 actionItemType 来更改图标/标题/描述等属性
				case ADDRESS:
				case MOBILEPHONE:
				case TELEPHONE:
					actionImageIcon.setBackgroundResource(imageId);
					actionNameTextView.setText(description);
					contentView.setVisibility(View.GONE);
					break;
				case WORKING_TIME:
					actionImageIcon.setBackgroundResource(imageId);
					actionNameTextView.setText(description);
					actionSpliteLine.setVisibility(View.GONE);
					contentView.setVisibility(View.GONE);
					arrowImage.setVisibility(View.GONE);
					break;
				case TRAFFIC_INFO:
					actionImageIcon.setBackgroundResource(imageId);
					actionNameTextView.setText(description);
					contentView.setVisibility(View.GONE);
					arrowImage.setVisibility(View.GONE);
					break;
			}
		}
	}

}
