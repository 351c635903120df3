/*
 * Builds one row of the member-card action list: initContentView inflates the row layout, finds
 * its icon, label and divider and sets the divider to 1 px high, and setContentView attaches the
 * click listener and fills the icon and label for the five member-card types. The constructor only
 * forwards its arguments to ActionItemView, which holds the shared fields used here.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.membercard;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.ActionItemView;

/**会员特权 Item 代表一项*/
public class MemberInfoActionItemView extends ActionItemView{ 


	public MemberInfoActionItemView(Context context,
			ActionItemType actionItemType, int imageId, int descriptionId,
			View.OnClickListener mClickListener) {
		super(context, actionItemType, imageId, descriptionId, mClickListener);
	}

	@Override
	public View getContentView() {
		// Returns the row that initContentView inflated.
		return contentView;
	}

	@Override
	protected void setContentView() {
		if(contentView != null){
			// The listener is set for every type, but only the five cases below also get an icon
			// and label.
			contentView.setOnClickListener(mClickListener);
			switch (actionItemType) {
				case CHANGE_INTEGORL:
				case INTEGORL_RULE:
				case INTEGORL_HISTORY:
				case SERVICE_NUMBER:
				case CHANGE_INTEGORI_HISTORY:
					actionImageIcon.setBackgroundResource(imageId);
					actionNameTextView.setText(description);
					break;
			}
		}
	}

	@Override
	protected void initContentView() {
		contentView = inflater.inflate(R.layout.member_card_action_item_view, null);
		actionImageIcon = (ImageView) contentView.findViewById(R.id.iv_action_image);
		actionNameTextView = (TextView) contentView.findViewById(R.id.tv_action_description);
		actionSpliteLine = (ImageView) contentView.findViewById(R.id.action_item_view_line);//分割线高度设为1
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)actionSpliteLine.getLayoutParams();
		params.height = 1;
		actionSpliteLine.setLayoutParams(params);
	}

}
