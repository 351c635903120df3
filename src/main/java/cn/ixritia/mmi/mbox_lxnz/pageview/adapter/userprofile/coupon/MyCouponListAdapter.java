/*
 * Base adapter for coupon lists. It owns the coupon list, the inflater and card sizes derived from
 * the screen width, and renders each coupon through CouponCardViewUtil. Subclasses reuse
 * setCouponModels, getCount and getItem, and replace getView to use other layouts.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.adapter.userprofile.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.util.CouponCardViewUtil;

import com.melsafen.mboxlibrary.MBoxApplication;
import com.melsafen.mboxlibrary.model.coupon.CouponModel;
import com.ixritia.mylibrary.utils.GetResouceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券列表适配器
 */
public class MyCouponListAdapter extends BaseAdapter {

	protected LayoutInflater inflater;
	protected Context context;
	protected int itemWidth;
	protected int itemHeight;
	protected int itemPadding;
	protected List<CouponModel> couponModels;

	public MyCouponListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		itemPadding = GetResouceUtil.getDimensionPixelOffset(
				context,R.dimen.coupon_list_item_margin);
		// Card width is the screen width less a margin on each side, and card height is a third of
		// that width. For example, a 1080 px screen with a 20 px margin gives width 1040 and
		// height 346.
		itemWidth = MBoxApplication.screenWidth - itemPadding * 2;
		itemHeight = (int) (Double.valueOf(itemWidth) / 3.0);
		couponModels = new ArrayList<CouponModel>();
	}
	
	/**
	 * Replaces the contents in place, so the list object seen by subclasses stays the same;
	 * callers must refresh the view afterwards.
	 */
	public void setCouponModels(List<CouponModel> couponModels) {
		this.couponModels.clear();
		this.couponModels.addAll(couponModels);
	}

	@Override
	public int getCount() {
		return couponModels == null ? 0 : couponModels.size();
	}

	@Override
	public CouponModel getItem(int position) {
		return couponModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponCardViewUtil couponCardViewUtil;
		if(convertView == null){
			View view = inflater.inflate(R.layout.user_profile_couponlist_item, null);
			couponCardViewUtil = new CouponCardViewUtil(context, view);
			view.setTag(couponCardViewUtil);
		}else{
			couponCardViewUtil = (CouponCardViewUtil) convertView.getTag();
		}
		
		// Layout params are set on every call, for recycled and new views alike, before the card
		// is filled with this position's coupon.
		couponCardViewUtil.setViewLayoutParam();
		CouponModel couponModel = getItem(position);
		couponCardViewUtil.updateCardInfo(couponModel);
		
		return couponCardViewUtil.getCardView();
	}

}
