/*
 * Renders coupons for a selection list as plain text rows. It inherits the parent adapter's coupon
 * list, inflater and count and item methods, and replaces only getView. Four format templates are
 * read from string resources once in the constructor. Each row fills them with String.format:
 * coupon number, name, end date formatted by TimeUtil, and amount limited to two fraction digits.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.adapter.userprofile.coupon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.melsafen.mboxlibrary.model.coupon.CouponModel;
import com.ixritia.mylibrary.utils.GetResouceUtil;
import com.ixritia.mylibrary.utils.NumberFormatUtil;
import com.ixritia.mylibrary.utils.TimeUtil;

/**
 * 选择电子优惠券适配器
 * 
 */
public class CouponSelectListAdapter extends MyCouponListAdapter {

	
	/**
	 * 优惠券名称模板
	 */
	private String tempCouponName;
	
	/**
	 * 优惠券ID模板
	 */
	private String tempCouponID;

	/**
	 * 优惠券有效期截止时间模板
	 */
	private String tempCouponOverTime;
	
	/**
	 * 优惠券价格模板
	 */
	private String tempCouponPrice;
	
	/**
	 * Templates are loaded here, after super has set up the list and inflater, so getView does no
	 * resource lookup per row. A template without a format specifier shows its text unchanged,
	 * since String.format ignores extra arguments.
	 */
	public CouponSelectListAdapter(Context context) {
		super(context);
		tempCouponName = GetResouceUtil.getString(context, R.string.str_my_coupon_list_name);
		tempCouponID = GetResouceUtil.getString(context, R.string.str_my_coupon_list_id);
		tempCouponOverTime = GetResouceUtil.getString(context, R.string.str_my_coupon_list_overtime);
		tempCouponPrice = GetResouceUtil.getString(context, R.string.str_order_coupon_price);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// New rows are inflated from the selection layout and their text views are cached in a
		// ViewHolder tag; recycled rows reuse that tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.select_coupon_list_item, null);
			holder.couponID = (TextView) convertView.findViewById(R.id.tv_select_coupon_item_id);
			holder.couponName = (TextView) convertView.findViewById(R.id.tv_select_coupon_item_name);
			holder.couponOverTime = (TextView) convertView.findViewById(R.id.tv_select_coupon_item_date);
			holder.couponPrice = (TextView) convertView.findViewById(R.id.tv_select_coupon_item_price);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		CouponModel couponModel = getItem(position);
		holder.couponID.setText(String.format(tempCouponID, couponModel.getCouponNo()));
		holder.couponName.setText(String.format(tempCouponName, couponModel.getName()));
		holder.couponOverTime.setText(String.format(tempCouponOverTime, TimeUtil.getDateStringStyleOne(
				couponModel.getEndTime())));
		// The amount is capped at two decimal places before it is placed into the price template.
		holder.couponPrice.setText(String.format(tempCouponPrice, NumberFormatUtil
				.maximumFractionDigits(2, couponModel.getMoney())));
		return convertView;
	}

	/**
	 * Holds one row's text views, so recycled rows skip findViewById.
	 */
	class ViewHolder{
		TextView couponID;
		TextView couponName;
		TextView couponOverTime;
		TextView couponPrice;
	}
}
