/*
 * Builds and submits an order from a list of cart items. setCardItemModels must supply the items
 * first; without them no product rows are drawn and the request carries a null list.
 * setProductInfoListView draws one row per item and adds up the price and item-count totals.
 * checkSubmitOrder sends the coupon, address, message, pay type and items as one cart order. When
 * the submit succeeds the cart is emptied, and toOrderDetailPage then opens the new order with the
 * cart as its back target.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.order.submit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.cart.CartFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.order.OrderDetialFragment;

import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.model.cart.CartItemModel;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.GetResouceUtil;
import com.ixritia.mylibrary.utils.NumberFormatUtil;
import com.ixritia.mylibrary.utils.StringUtil;

import java.util.List;

public class SubmitCartOrderFragment extends SubmitOrderFragment {
	/**
	 * Stays null until setCardItemModels is called.
	 */
	private List<CartItemModel> cartItemModels;

	@Override
	protected void setProductInfoListView() {
		if (cartItemModels != null) {
			// The totals and the rows are reset before the loop, so calling this method again
			// rebuilds them instead of adding to the old values.
			orderProductsPrice = 0;
			orderCount = 0;
			orderPirce=0;
			LayoutInflater inflater = LayoutInflater.from(activity);
			productInfoList.removeAllViews();
			for (CartItemModel cartItemModel : cartItemModels) {

				View product_info_item_view = inflater.inflate(
						R.layout.submit_order_product_list, null);
				ImageView product_img_view = (ImageView) product_info_item_view
						.findViewById(R.id.iv_submit_order_product_img);
				TextView product_name_view = (TextView) product_info_item_view
						.findViewById(R.id.tv_submit_order_product_name);
				TextView product_count_view = (TextView) product_info_item_view
						.findViewById(R.id.tv_submit_order_product_count);
				TextView product_price_view = (TextView) product_info_item_view
						.findViewById(R.id.tv_submit_order_product_price);
				LinearLayout ll_order_product_attr = (LinearLayout) product_info_item_view
						.findViewById(R.id.ll_order_product_attr);
				// productAttr is overwritten for each item, so after the loop it holds only the
				// last item's property.
				productAttr = cartItemModel.getProperty();
				addAttrView(productAttr, ll_order_product_attr);

				String temp_price = GetResouceUtil.getString(activity,
						R.string.order_product_item_price);
				String temp_count = GetResouceUtil.getString(activity,
						R.string.order_product_item_count);
				httpBitmapUtil.display(product_img_view,
						cartItemModel.getImg());
				product_name_view.setText(cartItemModel.getName());
				product_count_view.setText(String.format(temp_count,cartItemModel.getCount()));
				// The unit price is shown with at most two fraction digits.
				product_price_view.setText(String.format(temp_price,NumberFormatUtil.maximumFractionDigits(2,cartItemModel.getProductPrice())));

				productInfoList.addView(product_info_item_view);
				// The line total is price times count. For example, items of 3.5 × 2 and 1.0 × 1
				// give orderProductsPrice 8.0 and orderCount 3. orderPirce gets the same sum.
				orderProductsPrice = orderProductsPrice
						+ (cartItemModel.getProductPrice() * cartItemModel
								.getCount());
				orderCount += cartItemModel.getCount();
				orderPirce = orderPirce + (cartItemModel.getProductPrice()* cartItemModel.getCount());
			}
		}
	}

	public void setCardItemModels(List<CartItemModel> cardItemModels) {
		this.cartItemModels = cardItemModels;
	}

	@Override
	protected void checkSubmitOrder() {
		
		// With no coupon or address chosen, the request sends an empty coupon number and address
		// id 0.
		String couponNo = "";
		int addrId = 0;
		if (couponModel != null) {
			couponNo = couponModel.getCouponNo();
		}
		if (addressModel != null) {
			addrId = addressModel.getId();
		}
		if (StringUtil.isNull(productAttr)) {
			productAttr = "";
		}
		String orderSendString = orderSendMessage.getText().toString();
		submitOrderAction.sendSubmitCartListOrderReqeust(couponNo, addrId,orderSendString, currentPayType, cartItemModels);
	}
	
	@Override
	protected void toOrderDetailPage() {
		// The stored address and coupon are cleared so they are not carried into the next order.
		mBoxAppcontent.setOrderAddressModel(null);
		mBoxAppcontent.setOrderCouponModel(null);
		OrderDetialFragment orderDetialFragment = new OrderDetialFragment();
		
		Bundle bundle = new Bundle();
		// Marks the detail page as opened right after a submit and passes it the new order's id,
		// number and chosen pay type.
		bundle.putBoolean("orderSubmit", true);
		bundle.putInt("order_id", submitOrderResultModel.getOrderId());
		bundle.putString("order_num", submitOrderResultModel.getOrderNum());
		bundle.putInt("paypaltype", currentPayType);
		bundle.putBoolean("isOkay", true);
		orderDetialFragment.setArguments(bundle);
		orderDetialFragment.setBackClassName(CartFragment.class.getName());
		replaceFragment(orderDetialFragment, R.id.content_frame, true, true);
	}
	
	@Override
	public void httpRequestSuccess(String successMessage, int requestType,BaseAction baseAction) {
		// cart order submitted: the ordered items leave the cart
		if(requestType==MBoxLibraryConstants.TYPE_SUBMIT_ORDER){
			// The cart is cleared before the base class handles the success.
			mBoxAppcontent.deleteCartListModels();
		}
		super.httpRequestSuccess(successMessage, requestType, baseAction);
	}
	
	@Override
	protected String getAlipaySubject() {
		// A fixed subject string for the Alipay payment of a cart order.
		return "cart";
	}

}
