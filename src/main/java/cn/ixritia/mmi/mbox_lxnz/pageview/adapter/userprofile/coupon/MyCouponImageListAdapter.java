/*
 * A coupon list adapter that draws each coupon with CouponCardImageViewUtil and the shop coupon
 * item layout. It inherits the list, count and item lookup unchanged.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.adapter.userprofile.coupon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.util.CouponCardImageViewUtil;

import com.melsafen.mboxlibrary.model.coupon.CouponModel;

public class MyCouponImageListAdapter extends MyCouponListAdapter {

	public MyCouponImageListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponCardImageViewUtil couponCardViewUtil;
		// On first use, a new card helper is bound to the inflated view and stored as its tag; a
		// recycled view returns its helper. The helper's card view is what getView returns.
		if (convertView == null) {
			View view = inflater.inflate(R.layout.shop_info_couponlist_item,
					null);
			couponCardViewUtil = new CouponCardImageViewUtil(context, view);
			view.setTag(couponCardViewUtil);
		} else {
			couponCardViewUtil = (CouponCardImageViewUtil) convertView.getTag();
		}

		couponCardViewUtil.setViewLayoutParam();
		CouponModel couponModel = getItem(position);

		couponCardViewUtil.updateCardInfo(couponModel);

		return couponCardViewUtil.getCardView();
	}

}
