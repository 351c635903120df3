/*
 * Builds one row of the personal-info action list: initContentView inflates the row layout and
 * finds its icon and name views, and setContentView attaches the click listener and, for the
 * listed profile types, sets the icon as background and the label text. The member-card type is
 * filled the same way, but its row is hidden.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.personinfo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.ActionItemView;

/**个人信息 Item 代表一项*/
public class UserProfileInfoActionItemView extends ActionItemView{

	public UserProfileInfoActionItemView(Context context,
			ActionItemType actionItemType, int imageId, int descriptionId,
			View.OnClickListener mClickListener) {
		super(context, actionItemType, imageId, descriptionId, mClickListener);
	}
	
	@Override
	protected void initContentView() {
		contentView = inflater.inflate(R.layout.person_info_action_item_view, null);
		actionImageIcon = (ImageView) contentView.findViewById(R.id.iv_userprofile_action_item_img);
		actionNameTextView = (TextView) contentView.findViewById(R.id.iv_userprofile_action_item_name);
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
				//以下根据传入的 actionItemType 来更改图标和文字信息
				case USER_PROFILE_ORDER:
				case USER_PROFILE_RESEVER:
				case USER_PROFILE_ADDRESS:
				case USER_PROFILE_PASSWORD:
				case USER_PROFILE_ADVICE:
				case USER_PROFILE_COUPON:
					actionImageIcon.setBackgroundResource(imageId);
					actionNameTextView.setText(description);
					break;
				case USER_PROFILE_MEMBER_CARD:
					// GONE also removes the row from layout, yet the icon and label are still set,
					// so the row is complete if it is made visible again.
					contentView.setVisibility(View.GONE);//会员卡中心项不显示
					actionImageIcon.setBackgroundResource(imageId);
					actionNameTextView.setText(description);
					break;
			}
		}
	}

}
