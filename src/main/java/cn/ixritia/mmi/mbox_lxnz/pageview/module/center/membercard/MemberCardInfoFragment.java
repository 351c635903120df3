/*
 * Shows the member card page: the card image, the card id and the current points, plus five action
 * rows for exchanging points, exchange history, points history, points rules and the service
 * hotline. Card and config models may arrive as fragment arguments, and a member-card request
 * started in sendInitHttpRequest replaces the card model when it succeeds. setModelView is the
 * single place that fills the views from the models, and both setView and the request callback
 * call it. onClick matches the tapped view against each row's content view, found by type in
 * actionItemVies, to choose a page or an action.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.center.membercard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.ActionItemFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.ActionItemView;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.membercard.MemberInfoActionItemView;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.membercard.integrol.IntegrolProductListFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.membercard.integrol.history.IntegrolHistoryTabPageFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.membercard.integrol.producthistory.IntegrolProductHistoryTabPageFragment;

import com.melsafen.mboxlibrary.MBoxApplication;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.action.membercard.GetMemberShipCardActionInfo;
import com.melsafen.mboxlibrary.model.membercard.MemberCardConfigModel;
import com.melsafen.mboxlibrary.model.membercard.MemberCardModel;
import com.melsafen.mboxlibrary.util.MyPreference;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.GetResouceUtil;
import com.ixritia.mylibrary.utils.IntentUtil;
import com.ixritia.mylibrary.utils.PxUtil;

/**
 * 我的会员卡
 */
public class MemberCardInfoFragment extends ActionItemFragment {

	private MemberCardModel cardModel;
	private GetMemberShipCardActionInfo getMemberShipCardActionInfo;
	private ImageView memberCardImage;
	private RelativeLayout memberCardCornerBg;
	private TextView memberIdText, currentIntegral;
	private MemberCardConfigModel cardConfigModel;
	/**
	 * Pixel sizes worked out once in initData and applied in setView.
	 */
	private int cardPadding, cardWidth, cardHeight, cardCornerPadding, cardCornerWidth, cardCornerHeight, cardCornerHeightDiff;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutID = R.layout.activity_member_info;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void sendInitHttpRequest() {
		super.sendInitHttpRequest();
		getMemberShipCardActionInfo.getMemberCardInfo(false);
	}

	@Override
	public void initData() {
		super.initData();
		getMemberShipCardActionInfo = new GetMemberShipCardActionInfo(this, activity);
		cardPadding = PxUtil.dip2px(activity, 20);
		// With a screen width of 1080 px and 20 dp giving 60 px, the card is 1080 - 120 = 960 px
		// wide.
		cardWidth = MBoxApplication.screenWidth - cardPadding * 2;
		// The multiply comes before the integer division, so 960 gives 9 × 960 / 16 = 540 px.
		cardHeight = 9 * cardWidth / 16;

		cardCornerPadding = PxUtil.dip2px(activity, 15);
		cardCornerHeightDiff = PxUtil.dip2px(activity, 8);
		cardCornerWidth = MBoxApplication.screenWidth - cardCornerPadding * 2;
		// The height is built from cardWidth, not cardCornerWidth: 540 + 24 (8 dp at 3 px per dp)
		// = 564 px, while the corner width with 15 dp = 45 px is 1080 - 90 = 990 px.
		cardCornerHeight = 9 * cardWidth / 16 + cardCornerHeightDiff;

		Bundle bundle = getArguments();
		if (bundle != null) {
			// Keys "card_info" and "card_config" must match what the caller put into the
			// arguments; if there are no arguments, both models stay null.
			cardModel = (MemberCardModel) bundle.getSerializable("card_info");
			cardConfigModel = (MemberCardConfigModel) bundle.getSerializable("card_config");
		}
	}

	@Override
	protected void setActionItemView() {
		super.setActionItemView();
		// Each row is registered under an ActionItemType, and onClick and setModelView later look
		// the rows up in actionItemVies by those same types.
		listActionViews.add(new MemberInfoActionItemView(activity, ActionItemView.ActionItemType.CHANGE_INTEGORL, R.drawable.integorl_change, R.string.str_integorl_change, this));
		listActionViews.add(new MemberInfoActionItemView(activity, ActionItemView.ActionItemType.CHANGE_INTEGORI_HISTORY, R.drawable.integorl_change_history, R.string.str_integorl_change_history, this));
		listActionViews.add(new MemberInfoActionItemView(activity, ActionItemView.ActionItemType.INTEGORL_HISTORY, R.drawable.integorl_history, R.string.str_integorl_history, this));
		listActionViews.add(new MemberInfoActionItemView(activity, ActionItemView.ActionItemType.INTEGORL_RULE, R.drawable.integorl_rule, R.string.str_integorl_rule, this));
		listActionViews.add(new MemberInfoActionItemView(activity, ActionItemView.ActionItemType.SERVICE_NUMBER, R.drawable.service_phone_number, R.string.str_service_phone, this));

	}

	@Override
	public void initView(View rootView) {
		memberCardImage = (ImageView) rootView.findViewById(R.id.iv_membership_card_image);
		memberCardCornerBg = (RelativeLayout) rootView.findViewById(R.id.rl_membercard_corner_bg);
		memberIdText = (TextView) rootView.findViewById(R.id.tv_card_id);
		currentIntegral = (TextView) rootView.findViewById(R.id.tv_current_integral);
		// All fields, including actionViewsLayout, are assigned before super.initView runs, so
		// they are already set when the base method executes.
		actionViewsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_member_card_action_item_layout);
		super.initView(rootView);
	}

	@Override
	public void setView() {
		super.setView();

		updateTitleLeftButtonView();
		updateTitleName(R.string.str_title_membercard);
		// The cast in setRelativeLayoutLayoutParams requires both views to sit inside a
		// RelativeLayout in the layout.
		setRelativeLayoutLayoutParams(memberCardImage, cardWidth, cardHeight);
		setRelativeLayoutLayoutParams(memberCardCornerBg, cardCornerWidth, cardCornerHeight);
		setModelView();
	}

	/**
	 * 设置控件宽高
	 * 
	 * @param view
	 * @param widht
	 * @param height
	 */
	private void setRelativeLayoutLayoutParams(View view, int widht, int height) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		params.width = widht;
		params.height = height;
		view.setLayoutParams(params);
	}

	@Override
	public void setModelView() {
		super.setModelView();
		// With no card model nothing is filled in, so the views keep their layout defaults until
		// the request succeeds.
		if (cardModel != null) {
			String tempIdStr = GetResouceUtil.getString(activity, R.string.str_current_id);
			String finalIdStr = String.format(tempIdStr, cardModel.getCardId());
			memberIdText.setText(finalIdStr);
			httpBitmapUtil.display(memberCardImage, cardModel.getCardImg());
			String integrolFormat = GetResouceUtil.getString(activity, R.string.str_current_integrol);
			String finalString = String.format(integrolFormat, cardModel.getScore());
			currentIntegral.setText(finalString);
			// Saves the shown score to the "user_profile" preferences each time the view is
			// refreshed.
			MyPreference.getInstance(activity, "user_profile").saveMemberCardIntegrol(cardModel.getScore());
			// Without a config model the hotline row keeps its current visibility; with one, only
			// the exact string "1" shows it and any other value hides it.
			if (cardConfigModel != null) {
				ActionItemView servicePhoneView = actionItemVies.get(ActionItemView.ActionItemType.SERVICE_NUMBER);
				if ("1".equals(cardConfigModel.getServiceHotlineStatus())) {
					servicePhoneView.setVisibility(true);
				} else {
					servicePhoneView.setVisibility(false);
				}
			}
		}

	}

	@Override
	public void onClick(View view) {
		// Each branch looks up one row and compares the tapped view with that row's content view,
		// so only the first match acts and anything unmatched falls through to the base class.
		ActionItemView integorlChageView = actionItemVies.get(ActionItemView.ActionItemType.CHANGE_INTEGORL);
		if (view.equals(integorlChageView.getContentView())) {
			IntegrolProductListFragment integrolProductListFragment = new IntegrolProductListFragment();
			replaceFragment(integrolProductListFragment, R.id.content_frame, true, true);
		} else {
			// 商品兑换记录
			ActionItemView integorlChageHistoryView = actionItemVies.get(ActionItemView.ActionItemType.CHANGE_INTEGORI_HISTORY);
			if (view.equals(integorlChageHistoryView.getContentView())) {
				IntegrolProductHistoryTabPageFragment integrolProductHistoryTabPageFragment = new IntegrolProductHistoryTabPageFragment();
				replaceFragment(integrolProductHistoryTabPageFragment, R.id.content_frame, true, true);
			} else {
				// 积分记录
				ActionItemView integorlHistoryView = actionItemVies.get(ActionItemView.ActionItemType.INTEGORL_HISTORY);
				if (view.equals(integorlHistoryView.getContentView())) {
					IntegrolHistoryTabPageFragment integrolHistoryTabPageFragment = new IntegrolHistoryTabPageFragment();
					replaceFragment(integrolHistoryTabPageFragment, R.id.content_frame, true, true);
				} else {
					// 积分规则查看
					ActionItemView integorlRuleView = actionItemVies.get(ActionItemView.ActionItemType.INTEGORL_RULE);
					if (view.equals(integorlRuleView.getContentView())) {
						// The rules page is opened only when a config model exists, since both
						// values it shows come from that config.
						if (cardConfigModel != null) {
							Intent intent = new Intent(activity, MemberCardRule.class);
							// These extra keys are the ones MemberCardRule reads back with
							// getStringExtra.
							intent.putExtra("handle_score", cardConfigModel.getHandleScore());
							intent.putExtra("price_pay", cardConfigModel.getOrderScorePrice());
							IntentUtil.intentToActivity(intent, true, activity);
						}
					} else {
						// 拨打服务热线
						ActionItemView servicePhoneView = actionItemVies.get(ActionItemView.ActionItemType.SERVICE_NUMBER);
						if (view.equals(servicePhoneView.getContentView())) {
							// Dials the hotline from cardModel, which is dereferenced here without
							// a null check.
							IntentUtil.toCallPhoneNumber(activity, cardModel.getServiceHotline());
						} else {
							super.onClick(view);
						}

					}
				}
			}
		}

	}

	@Override
	public void httpRequestSuccess(String successMessage, int requestType, BaseAction baseAction) {
		super.httpRequestSuccess(successMessage, requestType, baseAction);
		if (requestType == MBoxLibraryConstants.TYPE_GET_MEMBERSHIP_INFO) {
			// The action's base model replaces any card passed in through the arguments, and
			// setModelView then redraws everything from it.
			cardModel = (MemberCardModel) getMemberShipCardActionInfo.getBaseModel();
			setModelView();
		}
	}

}
