/*
 * Binds a coupon model to a card row and sizes the card from the screen width. initData derives
 * every dimension, and createView looks up the card, the dot column and three labels.
 * setViewLayoutParam applies the card size and padding, then fills the dot column. updateCardInfo
 * writes the name, coupon number and formatted end time, colouring the name within the title.
 */
package cn.ixritia.mmi.mbox_lxnz.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.melsafen.mboxlibrary.MBoxApplication;
import com.melsafen.mboxlibrary.model.BaseModel;
import com.melsafen.mboxlibrary.model.coupon.CouponModel;
import com.ixritia.mylibrary.utils.GetResouceUtil;
import com.ixritia.mylibrary.utils.PxUtil;
import com.ixritia.mylibrary.utils.TimeUtil;

public class CouponCardViewUtil extends BaseCardViewUtil {

	// 优惠券整个背景区域
	protected RelativeLayout cardViewLayout;
	// 打孔点所在父布局
	protected LinearLayout pointLayout;
	// 优惠券ID
	private TextView couponID;
	// 标题
	private TextView couponName;
	// 有效期
	private TextView couponOverTime;

	// 优惠券宽度
	protected int cardWidth;
	// 优惠券高度
	protected int cardHeight;
	// 卡片的左右间距
	protected int cardMargin;
	// 模拟打洞点的控件宽度
	protected int pointWidth;
	// 点与点之间的间隔
	protected int pointPadding;

	// 卡片左内边距
	protected int cardPaddingLeft;
	// 卡片上内边距
	protected int cardPaddingTop;
	// 卡片右内边距
	protected int cardPaddingRight;
	// 卡片底内边距
	protected int cardPaddingBottom;

	/**
	 * 优惠券名字的前缀
	 */
	private static final int START_INDEX_NAME_STRING = 3;

	public CouponCardViewUtil(Context context, View convertView) {
		super(context, convertView);
	}

	@Override
	protected void initData() {
		// 卡片的左右间距
		cardMargin = GetResouceUtil.getDimensionPixelOffset(context,
				R.dimen.coupon_list_item_margin);
		// 卡片的宽度
		cardWidth = MBoxApplication.screenWidth - cardMargin * 2;

		// 卡片高度
		cardHeight = (int) (cardWidth / 3.5);

		// Card width is the screen width minus both margins, and height is that width divided by
		// 3.5. For example, a 1080 px screen with 30 px margins gives a card of 1020 by 291 px.
		// Dots are 8 dp wide with 2 dp gaps.
		pointWidth = PxUtil.dip2px(context, 8);
		pointPadding = PxUtil.dip2px(context, 2);

		cardPaddingLeft = PxUtil.dip2px(context, 10);
		cardPaddingTop = PxUtil.dip2px(context, 5);
		cardPaddingBottom = PxUtil.dip2px(context, 5);
		// The right padding is larger than the left. The image subclass sets it back to zero after
		// this method returns.
		cardPaddingRight = PxUtil.dip2px(context, 20);

	}

	@Override
	protected void createView() {

		cardViewLayout = (RelativeLayout) convertView
				.findViewById(R.id.rl_coupon_layout_parent);
		pointLayout = (LinearLayout) convertView
				.findViewById(R.id.ll_coupon_card_circle);

		couponID = (TextView) convertView.findViewById(R.id.tv_coupon_id);
		couponName = (TextView) convertView.findViewById(R.id.tv_coupon_name);
		couponOverTime = (TextView) convertView
				.findViewById(R.id.tv_coupon_over_time);

	}

	@Override
	public void setViewLayoutParam() {
		setItemLayoutParam();
		addPointLine();
	}

	@Override
	public void updateCardInfo(BaseModel baseModel) {
		if (baseModel != null && baseModel instanceof CouponModel) {
			CouponModel couponModel = (CouponModel) baseModel;

			// 优惠券名字
			String nameFormat = GetResouceUtil.getString(context,
					R.string.str_my_coupon_list_name);
			String nameStr = String.format(nameFormat, couponModel.getName());

			// 优惠券ID
			String idFormat = GetResouceUtil.getString(context,
					R.string.str_my_coupon_list_id);

			String idstr = String.format(idFormat, couponModel.getCouponNo());

			// 优惠券有效期
			String endTimeFormat = GetResouceUtil.getString(context,
					R.string.str_my_coupon_list_overtime);
			String endTimeStr = String.format(endTimeFormat,
					TimeUtil.getDateStringStyleOne(couponModel.getEndTime()));

			SpannableString spannableString = new SpannableString(nameStr);

			// The span starts at index 3 and covers the name's length, so the format string must
			// put the name right after a three-character prefix. A shorter formatted string makes
			// setSpan throw, and a null name throws at length().
			spannableString.setSpan(new ForegroundColorSpan(GetResouceUtil
					.getColor(context, R.color.color_red)),
					START_INDEX_NAME_STRING, START_INDEX_NAME_STRING
							+ couponModel.getName().length(),
					SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);

			couponName.setText(spannableString);
			couponID.setText(idstr);
			couponOverTime.setText(endTimeStr);
		}
	}

	/** 设置卡片布局信息 */
	protected void setItemLayoutParam() {
		// Replaces the view's params with new ones of the computed size. Any rules or margins from
		// the layout XML are dropped.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cardWidth,
				cardHeight);
		cardViewLayout.setLayoutParams(params);
		cardViewLayout.setPadding(cardPaddingLeft, cardPaddingTop,
				cardPaddingRight, cardPaddingBottom);
	}

	/**
	 * 竖着模拟一条打孔线
	 */
	private void addPointLine() {
		// 每个点占用的高度（含上下间隔）
		int pointLayoutHeight = pointWidth + pointPadding * 2;
		// 点的数量
		int pointCount = (cardHeight - pointPadding * 2) / pointLayoutHeight;

		// Each dot takes its width plus a top and bottom margin, and the column loses one gap at
		// each end. For example, with 24 px dots and 6 px gaps, (291 - 12) / 36 = 7 dots, and
		// integer division leaves the remainder empty. A card shorter than two gaps gives a count
		// of zero or less, so no dots are added.
		RelativeLayout.LayoutParams pointLLParams = (RelativeLayout.LayoutParams) pointLayout
				.getLayoutParams();
		pointLLParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		pointLLParams.height = cardHeight;
		pointLayout.setLayoutParams(pointLLParams);
		// Clears earlier dots so that repeated calls on a reused view do not stack them.
		pointLayout.removeAllViews();
		for (int i = 0; i < pointCount; i++) {
			ImageView pointImage = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					pointWidth, pointWidth);
			params.setMargins(pointPadding, pointPadding, pointPadding,
					pointPadding);
			pointImage.setLayoutParams(params);
			pointLayout.addView(pointImage);
			pointImage.setBackgroundResource(R.drawable.integorl_point);
		}
	}

}
