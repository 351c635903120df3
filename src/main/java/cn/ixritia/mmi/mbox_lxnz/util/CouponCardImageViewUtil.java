/*
 * A coupon card variant that adds an image area plus face-value and count labels to the plain
 * coupon card. It reuses the parent's sizing and view lookup, then sets the image width to three
 * fifths of the card and removes the right padding. updateCardInfo loads the coupon image and
 * fills the value and count from format strings.
 */
package cn.ixritia.mmi.mbox_lxnz.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.melsafen.mboxlibrary.model.BaseModel;
import com.melsafen.mboxlibrary.model.coupon.CouponModel;
import com.ixritia.mylibrary.utils.GetResouceUtil;

public class CouponCardImageViewUtil extends CouponCardViewUtil {

	// 优惠券图片显示区域
	private ImageView couponImageView;
	// 优惠券面额
	private TextView couponValueTextView;
	// 优惠券数量
	private TextView couponCountTextView;

	// 优惠券图片区域宽度
	private int couponImageWidth;

	private Bitmap loadBitmap;

	public CouponCardImageViewUtil(Context context, View convertView) {
		super(context, convertView);
		// Assigned only after super returns, so it is unset during initData and createView. It is
		// read only later, in updateCardInfo.
		loadBitmap = BitmapUtil.getLoadBitmap(context);
	}

	@Override
	protected void initData() {
		super.initData();
		// 优惠券右边图片的宽度
		couponImageWidth = cardWidth * 3 / 5;
		// Replaces the parent's 20 dp right padding with zero. setItemLayoutParam reads this value
		// when setViewLayoutParam runs.
		cardPaddingRight = 0;
	}

	@Override
	protected void createView() {
		super.createView();
		couponImageView = (ImageView) convertView
				.findViewById(R.id.iv_coupon_iamge);
		couponValueTextView = (TextView) convertView
				.findViewById(R.id.tv_coupon_value);
		couponCountTextView = (TextView) convertView
				.findViewById(R.id.tv_coupon_count);
	}

	@Override
	public void setViewLayoutParam() {

		super.setViewLayoutParam();
		setCouponImageLayoutParam();
	}

	/**
	 * 设置优惠券图片布局信息
	 */
	private void setCouponImageLayoutParam() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) couponImageView
				.getLayoutParams();
		params.width = couponImageWidth;
		couponImageView.setLayoutParams(params);
	}

	@Override
	public void updateCardInfo(BaseModel baseModel) {
		// Null or any other model type leaves the views unchanged. This override does not call
		// super, so the parent's name, number and expiry labels are not filled here.
		if (baseModel != null && baseModel instanceof CouponModel) {
			CouponModel couponModel = (CouponModel) baseModel;

			// The same bitmap is passed for both trailing arguments of display.
			httpBitmapUtil.display(couponImageView, couponModel.getImg(),
					loadBitmap, loadBitmap);

			String couponValueFormat = GetResouceUtil.getString(context,
					R.string.shop_info_coupon_item_value);
			String couponValue = String.format(couponValueFormat,
					couponModel.getMoney());
			String couponCountFormat = GetResouceUtil.getString(context,
					R.string.shop_info_coupon_item_count);
			String couponCount = String.format(couponCountFormat,
					couponModel.getCount());
			couponValueTextView.setText(couponValue);
			couponCountTextView.setText(couponCount);

		}
	}

}
