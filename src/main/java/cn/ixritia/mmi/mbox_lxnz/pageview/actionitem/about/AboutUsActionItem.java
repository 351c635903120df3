/*
 * Builds one row of the about-us page from its own layout. initContentView inflates the layout and
 * caches the icon, name text, description text and divider in the inherited view fields.
 * setContentView then fills the icon and name from the stored resource ids according to the item
 * type, so it relies on those fields having been assigned first.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.about;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.ActionItemView;

public class AboutUsActionItem extends ActionItemView {

	public AboutUsActionItem(Context context, ActionItemType actionItemType, int imageId, int description) {
		super(context, actionItemType, imageId, description);
	}

	public AboutUsActionItem(Context context, ActionItemType actionItemType, int imageId, int description, View.OnClickListener onClickListener) {
		super(context, actionItemType, imageId, description, onClickListener);
	}

	public AboutUsActionItem(Context context, ActionItemType actionItemType) {
		super(context, actionItemType);
	}

	@Override
	protected void initContentView() {
		contentView = inflater.inflate(R.layout.about_us_action_item, null);
		actionImageIcon = (ImageView) contentView.findViewById(R.id.iv_about_us_action_item_icon);
		actionNameTextView = (TextView) contentView.findViewById(R.id.tv_about_us_action_item_name);
		actionDiscription = (TextView) contentView.findViewById(R.id.tv_about_us_action_item_description);
		actionSpliteLine = (ImageView) contentView.findViewById(R.id.iv_about_us_action_item_splite_line);
		// The cast assumes the divider sits in a RelativeLayout; its height is forced to 1 raw
		// pixel (not dp), so it stays a hairline whatever the layout declares.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) actionSpliteLine.getLayoutParams();
		params.height = 1;
		actionSpliteLine.setLayoutParams(params);
	}

	@Override
	public View getContentView() {
		return contentView;
	}

	@Override
	protected void setContentView() {
		// If no view was inflated, nothing is set, not even the click listener; types not listed
		// below get only the listener.
		if (null != contentView) {
			contentView.setOnClickListener(mClickListener);
			switch (actionItemType) {
			case ADDRESS:
			case EMAIL:
			case WEBSITE:
			case DESCRIPTION:
				actionImageIcon.setBackgroundResource(imageId);
				actionNameTextView.setText(description);
				break;
			case TRAFFIC_INFO:
				actionImageIcon.setBackgroundResource(imageId);
				actionNameTextView.setText(description);
				break;
			// The working-time row hides its divider, and GONE also drops the space it took; every
			// other listed type keeps it.
			case WORKING_TIME:
				actionImageIcon.setBackgroundResource(imageId);
				actionNameTextView.setText(description);
				actionSpliteLine.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

}
