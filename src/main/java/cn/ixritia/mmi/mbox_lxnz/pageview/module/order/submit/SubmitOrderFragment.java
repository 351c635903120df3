/*
 * Runs the order confirmation screen for a single product, from reading the delivery address and
 * coupon to submitting the order and, for online orders, paying with Alipay. initData reads pay
 * and freight configuration and the chosen address from the shared app object, and setModelView
 * fills in the product row, address, coupon and pay buttons, then derives the totals from fields
 * those steps fill. Taps on the address or coupon rows open chooser fragments, and the coupon and
 * address are read back from the shared app object. Submitting sends SubmitOrderAction, and
 * httpRequestSuccess then either opens the order detail page or starts an Alipay payment; a
 * successful payment sends UpdateOrderAction before moving to the detail page.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.order.submit;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.address.AddressListFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.coupon.SelectCouponListFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.login.LoginFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.order.OrderDetialFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.product.ProductInfoFragmentNew;
import cn.ixritia.mmi.mbox_lxnz.zhifubao.Keys;
import cn.ixritia.mmi.mbox_lxnz.zhifubao.PayUtil;

import com.google.common.collect.Lists;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.action.order.SubmitOrderAction;
import com.melsafen.mboxlibrary.httpcontroller.action.order.UpdateOrderAction;
import com.melsafen.mboxlibrary.model.BaseModel;
import com.melsafen.mboxlibrary.model.address.AddressModel;
import com.melsafen.mboxlibrary.model.coupon.CouponModel;
import com.melsafen.mboxlibrary.model.order.SubmitOrderResultModel;
import com.melsafen.mboxlibrary.model.payconfig.FreightConfigModel;
import com.melsafen.mboxlibrary.model.payconfig.PayConfigModel;
import com.melsafen.mboxlibrary.model.product.ProductModel;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.GetResouceUtil;
import com.ixritia.mylibrary.utils.NumberFormatUtil;
import com.ixritia.mylibrary.utils.StringUtil;
import com.ixritia.mylibrary.utils.TimeUtil;
import com.ixritia.mylibrary.utils.ToastUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Implements PayUtil.OnPayStatusListener so that the Alipay result is delivered to
 * callBackPayStatus on this fragment.
 */
public class SubmitOrderFragment extends BaseFragment implements PayUtil.OnPayStatusListener {
	/**
	 * Set only through setDataModel when the model is a ProductModel; while it is null, the
	 * product row is not built and the product counters keep their earlier values.
	 */
	private ProductModel productModel;

	protected String productAttr;
	protected AddressModel addressModel;
	protected List<PayConfigModel> payConfigModels;
	protected FreightConfigModel freightConfigModel;
	protected CouponModel couponModel;
	/**
	 * Written only by setPayTypeButtonChooseView; it is sent with the order and decides which
	 * route httpRequestSuccess takes after the order is submitted.
	 */
	protected int currentPayType;
	protected RelativeLayout receiveItemLayout;
	protected TextView receiverName;
	protected TextView receiverPhone;
	protected TextView receiverAddress;
	protected TextView orderProductsPriceView;
	protected TextView orderCountView;
	protected TextView orderFreightView;
	protected TextView orderPriceView;
	protected EditText orderSendMessage;
	protected RelativeLayout selectCoupon;
	protected LinearLayout selectedCouponView;
	protected TextView selectedCouponID;
	protected TextView selectedCouponPrice;
	protected TextView selectedCouponOvertime;
	protected TextView selectCouponLable;
	protected Button payTypeOnline;
	protected Button payTypeUnderline;
	protected TextView shouldPayText;
	protected Button submitOrder;
	protected SubmitOrderAction submitOrderAction;
	protected UpdateOrderAction updateOrderAction;
	protected SubmitOrderResultModel submitOrderResultModel;
	protected LinearLayout productInfoList;

	/**
	 * Format templates loaded once in initData and filled with String.format in setModelView.
	 */
	protected String tempProductPrice;
	protected String tempCount;
	protected String tempFreight;
	protected String tempOrderPrice;
	protected String tempOrderShouldPay;

	/**
	 * Running totals rebuilt by setProductInfoListView; orderPirce is the product sum used for
	 * both the freight lookup and the final price.
	 */
	protected int orderCount;
	protected double orderPirce;
	protected double orderFreight;
	protected double orderProductsPrice;
	/**
	 * Computed as orderPirce + orderFreight - orderCouponPrice and clamped so it never goes below
	 * zero.
	 */
	protected double finalPrice;

	/**
	 * Zero when no coupon is selected, so the final price is then products plus freight.
	 */
	protected double orderCouponPrice;

	protected String tempCouponPrice;
	protected String tempCouponOverTime;
	protected String tempCouponID;

	@Override
	public void initData() {
		super.initData();
		payConfigModels = mBoxAppcontent.getPayConfigModels();
		freightConfigModel = mBoxAppcontent.getFreightNewModel();
		payConfigModels = mBoxAppcontent.getPayConfigModels();
		// Prefers the address stored in the shared app object and otherwise keeps the field's
		// current value.
		addressModel = getCurrentAddressModel();
		// Both actions get this fragment as their callback target, so their responses arrive in
		// httpRequestSuccess with the matching request type.
		submitOrderAction = new SubmitOrderAction(this, activity);
		updateOrderAction = new UpdateOrderAction(this, activity);
		tempCouponPrice = GetResouceUtil.getString(activity, R.string.str_order_coupon_price);
		tempCouponOverTime = GetResouceUtil.getString(activity, R.string.str_my_coupon_list_overtime);
		tempCouponID = GetResouceUtil.getString(activity, R.string.str_my_coupon_list_id);

		tempProductPrice = GetResouceUtil.getString(activity, R.string.order_product_statistics_price);
		tempCount = GetResouceUtil.getString(activity, R.string.order_product_statistics_count);
		tempFreight = GetResouceUtil.getString(activity, R.string.order_product_statistics_freight);
		tempOrderPrice = GetResouceUtil.getString(activity, R.string.order_order_statistics_price);
		tempOrderShouldPay = GetResouceUtil.getString(activity, R.string.submit_order_should_pay_text);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutID = R.layout.submit_order_page;
		// ADJUST_PAN pans the window instead of resizing it when the soft keyboard opens, so the
		// message field stays visible without the layout being squeezed.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void initView(View rootView) {
		super.initView(rootView);
		receiveItemLayout = (RelativeLayout) rootView.findViewById(R.id.rl_receive_address_item);
		receiverName = (TextView) rootView.findViewById(R.id.tv_receiver_name);
		receiverPhone = (TextView) rootView.findViewById(R.id.tv_receiver_phone);
		receiverAddress = (TextView) rootView.findViewById(R.id.tv_receiver_address);
		orderCountView = (TextView) rootView.findViewById(R.id.tv_statistics_count);
		orderProductsPriceView = (TextView) rootView.findViewById(R.id.tv_statistics_price);
		orderFreightView = (TextView) rootView.findViewById(R.id.tv_statistics_freight);
		orderPriceView = (TextView) rootView.findViewById(R.id.tv_statistics_order_price);
		selectCoupon = (RelativeLayout) rootView.findViewById(R.id.rl_submit_order_select_coupon);
		selectedCouponView = (LinearLayout) rootView.findViewById(R.id.ll_submit_order_selected_coupon);
		selectedCouponID = (TextView) rootView.findViewById(R.id.tv_selected_coupon_item_id);
		selectedCouponPrice = (TextView) rootView.findViewById(R.id.tv_selected_coupon_item_price);
		selectedCouponOvertime = (TextView) rootView.findViewById(R.id.tv_selected_coupon_item_date);
		selectCouponLable = (TextView) rootView.findViewById(R.id.tv_submit_order_select_lable);
		payTypeOnline = (Button) rootView.findViewById(R.id.btn_order_pay_online);
		payTypeUnderline = (Button) rootView.findViewById(R.id.btn_order_pay_underline);
		orderSendMessage = (EditText) rootView.findViewById(R.id.et_order__send_message);
		shouldPayText = (TextView) rootView.findViewById(R.id.tv_should_pay_text);
		submitOrder = (Button) rootView.findViewById(R.id.btn_submit_order);
		productInfoList = (LinearLayout) rootView.findViewById(R.id.ll_order_product_list);
	}

	@Override
	public void setView() {
		super.setView();
		updateTitleLeftButtonView();
		updateTitleName(R.string.str_title_submit_order);
		setModelView();
	}

	@Override
	public void setViewListener() {
		super.setViewListener();
		receiveItemLayout.setOnClickListener(this);
		selectCoupon.setOnClickListener(this);
		payTypeOnline.setOnClickListener(this);
		payTypeUnderline.setOnClickListener(this);
		submitOrder.setOnClickListener(this);
	}

	@Override
	public void setModelView() {
		super.setModelView();
		// Calling getCurrentAddressModel here also refreshes the addressModel field that
		// checkSubmitOrder checks, so an address chosen in the list fragment is picked up.
		setReceiveItemView(getCurrentAddressModel());
		// This must run before the totals below, because it resets and refills orderPirce and
		// orderCount; the coupon step then sets orderCouponPrice.
		setProductInfoListView();
		setOrderCouponModelView();
		setPayTypeContentView();

		// Without a freight config, orderFreight keeps its previous value, which is zero on first
		// display.
		if (freightConfigModel != null) {
			orderFreight = freightConfigModel.getFinalFreight(orderPirce, orderCount);
		}

		// Example: products 100, freight 10 and coupon 20 give 90; a coupon of 150 gives -40,
		// which the check below turns into 0.
		finalPrice = orderPirce + orderFreight - orderCouponPrice;

		if (finalPrice < 0) {
			finalPrice = 0;
		}

		orderCountView.setText(String.format(tempCount, orderCount));
		orderProductsPriceView.setText(String.format(tempProductPrice, NumberFormatUtil.maximumFractionDigits(2, orderProductsPrice)));
		orderFreightView.setText(String.format(tempFreight, NumberFormatUtil.maximumFractionDigits(2, orderFreight)));
		orderPriceView.setText(String.format(tempOrderPrice, NumberFormatUtil.maximumFractionDigits(2, orderPirce)));
		shouldPayText.setText(String.format(tempOrderShouldPay, NumberFormatUtil.maximumFractionDigits(2, finalPrice)));
	}

	@Override
	public void setDataModel(BaseModel baseModel) {
		super.setDataModel(baseModel);
		// Any other model type is ignored and the product already held stays in place.
		if (baseModel != null && baseModel instanceof ProductModel) {
			productModel = (ProductModel) baseModel;
		}
	}

	public void setProductAttr(String productAttr) {
		this.productAttr = productAttr;
	}

	/**
	 * Builds one row for the single product with its count fixed at 1; the counters are reset
	 * first, so repeated calls do not add up. Example: price 58.5 leaves orderProductsPrice 58.5,
	 * orderCount 1 and orderPirce 58.5.
	 */
	protected void setProductInfoListView() {
		if (productModel != null) {
			orderProductsPrice = 0;
			orderCount = 0;
			orderPirce = 0;
			LayoutInflater inflater = LayoutInflater.from(activity);
			// Clears any earlier row so that a redisplay does not append a duplicate product.
			productInfoList.removeAllViews();
			View productInfoItemView = inflater.inflate(R.layout.submit_order_product_list, null);
			ImageView productImageView = (ImageView) productInfoItemView.findViewById(R.id.iv_submit_order_product_img);
			TextView productNameView = (TextView) productInfoItemView.findViewById(R.id.tv_submit_order_product_name);
			TextView productCountView = (TextView) productInfoItemView.findViewById(R.id.tv_submit_order_product_count);
			TextView productPriceView = (TextView) productInfoItemView.findViewById(R.id.tv_submit_order_product_price);
			LinearLayout productAttrLayout = (LinearLayout) productInfoItemView.findViewById(R.id.ll_order_product_attr);
			addAttrView(productAttr, productAttrLayout);
			String tempPrice = GetResouceUtil.getString(activity, R.string.order_product_item_price);
			String tempCount = GetResouceUtil.getString(activity, R.string.order_product_item_count);
			httpBitmapUtil.display(productImageView, productModel.getListImg());
			productNameView.setText(productModel.getName());
			productCountView.setText(String.format(tempCount, 1));
			productPriceView.setText(String.format(tempPrice, productModel.getPrice()));
			productInfoList.addView(productInfoItemView);
			orderProductsPrice += productModel.getPrice();
			orderCount++;
			orderPirce += productModel.getPrice();
		}
	}

	/**
	 * 设置订单优惠券信息
	 */
	private void setOrderCouponModelView() {
		// The coupon comes from the shared app object, where the coupon chooser stores the
		// selection.
		couponModel = mBoxAppcontent.getOrderCouponModel();
		if (couponModel == null) {
			selectedCouponView.setVisibility(View.GONE);
			orderCouponPrice = 0;
		} else {
			selectedCouponView.setVisibility(View.VISIBLE);
			selectCouponLable.setText(couponModel.getName());
			selectedCouponID.setText(String.format(tempCouponID, couponModel.getCouponNo()));
			selectedCouponPrice.setText(String.format(tempCouponPrice, NumberFormatUtil.maximumFractionDigits(2, couponModel.getMoney())));
			selectedCouponOvertime.setText(String.format(tempCouponOverTime, TimeUtil.getDateStringStyleOne(couponModel.getEndTime())));
			// The coupon amount is kept as a double so that setModelView can subtract it from the
			// total.
			orderCouponPrice = Double.valueOf(couponModel.getMoney());
		}
	}

	/**
	 * Splits the attribute string on ";" and lays the parts out two per horizontal row. Example:
	 * "Color:Red;Size:L;Style:A" gives the rows [Color:Red, Size:L] and [Style:A]. Each TextView
	 * has weight 1, so the items in a row share its width.
	 */
	protected void addAttrView(String productAttr, LinearLayout productAttrLayout) {
		if (StringUtil.notNull(productAttr)) {
			int cloumn = 2;
			List<String> productAttrs = Arrays.asList(productAttr.split(";"));
			// Lists.partition returns consecutive sublists of the given size, and the last one may
			// be shorter when the count is odd.
			List<List<String>> groupProductAttrs = Lists.partition(productAttrs, cloumn);
			for (List<String> list : groupProductAttrs) {
				LinearLayout layout = new LinearLayout(activity);
				for (String arrt : list) {
					TextView textView = new TextView(activity);
					textView.setText(arrt);
					textView.setTextAppearance(activity, R.style.submit_content_item_textview);
					textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
					layout.addView(textView);
				}
				productAttrLayout.addView(layout);
			}
		}
	}

	private void setReceiveItemView(AddressModel addressModel) {

		if (addressModel != null) {
			receiverName.setVisibility(View.VISIBLE);
			receiverPhone.setVisibility(View.VISIBLE);
			String tempReceiverName = GetResouceUtil.getString(activity, R.string.order_address_item_receiver_name);
			String area = addressModel.getArea();
			String phone = addressModel.getPhone();
			String receiver = String.format(tempReceiverName, addressModel.getContact());
			// Spaces in the area become commas before the street address is appended. Example:
			// area "P C D" and address "Road 1" give "P,C,D,Road 1".
			String address = area.replace(" ", ",") + "," + addressModel.getAddress();
			receiverName.setText(receiver);
			receiverPhone.setText(phone);
			receiverAddress.setText(address);
		} else {
			// With no address, the name and phone are hidden and the address line shows a prompt
			// to pick one.
			receiverName.setVisibility(View.GONE);
			receiverPhone.setVisibility(View.GONE);
			receiverAddress.setText(R.string.str_input_select_address);
		}

	}

	/**
	 * 设置支付方式
	 */
	private void setPayTypeContentView() {

		// When there is no pay config list, the buttons keep their layout state and currentPayType
		// is left unchanged.
		if (payConfigModels != null) {

			// Offline payment is the default, and online payment replaces it whenever any config
			// offers it.
			int paytype = MBoxLibraryConstants.PAY_TYPE_UNDERLINE;
			boolean hasOnlinePay = false;
			boolean hasUnderLinePay = false;
			for (PayConfigModel payConfigModel : payConfigModels) {
				if (payConfigModel.getPaypalType() == MBoxLibraryConstants.PAY_TYPE_ONLINE) {
					hasOnlinePay = true;
				}
				if (payConfigModel.getPaypalType() == MBoxLibraryConstants.PAY_TYPE_UNDERLINE) {
					hasUnderLinePay = true;
				}
			}

			if (hasOnlinePay) {
				payTypeOnline.setVisibility(View.VISIBLE);
				paytype = MBoxLibraryConstants.PAY_TYPE_ONLINE;
			} else {
				payTypeOnline.setVisibility(View.GONE);
			}

			if (hasUnderLinePay) {
				payTypeUnderline.setVisibility(View.VISIBLE);
			} else {
				payTypeUnderline.setVisibility(View.GONE);
			}

			// Only the selection is applied here; the visibility set above decides which buttons
			// the user can tap.
			setPayTypeButtonChooseView(paytype);
		}
	}

	/**
	 * A non-null address in the shared app object replaces the field, while a null one leaves the
	 * address already held in place.
	 */
	private AddressModel getCurrentAddressModel() {
		AddressModel model = mBoxAppcontent.getOrderAddressModel();
		if (model != null) {
			addressModel = model;
		}
		return addressModel;
	}

	/**
	 * The switch styles the buttons only for 0 and 1, and any other value is still stored in
	 * currentPayType but changes no styling.
	 */
	private void setPayTypeButtonChooseView(int payType) {
		currentPayType = payType;
		switch (payType) {
		case 0:
			payTypeUnderline.setBackgroundResource(R.drawable.order_pay_type_select);
			payTypeUnderline.setTextColor(Color.WHITE);
			payTypeOnline.setBackgroundResource(R.drawable.order_pay_type_unselect);
			payTypeOnline.setTextColor(Color.BLACK);
			break;
		case 1:
			payTypeOnline.setBackgroundResource(R.drawable.order_pay_type_select);
			payTypeOnline.setTextColor(Color.WHITE);
			payTypeUnderline.setBackgroundResource(R.drawable.order_pay_type_unselect);
			payTypeUnderline.setTextColor(Color.BLACK);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Choosing an address requires login. The boolean flag in the arguments tells the address
		// list that it is picking an address for this order.
		if (v.equals(receiveItemLayout)) {
			if (mBoxAppcontent.isUserLogin()) {
				AddressListFragment addressListFragment = new AddressListFragment();
				Bundle bundle = new Bundle();
				bundle.putBoolean("is_choose_order_address", true);
				addressListFragment.setArguments(bundle);
				replaceFragment(addressListFragment, R.id.content_frame, true, true);
			} else {
				LoginFragment loginFragment = new LoginFragment();
				replaceFragment(loginFragment, R.id.content_frame, true, true);
			}
		} else if (v.equals(selectCoupon)) {
			SelectCouponListFragment selectCouponListFragment = new SelectCouponListFragment();
			replaceFragment(selectCouponListFragment, R.id.content_frame, true, true);
		} else if (v.equals(payTypeOnline)) {
			// The online button passes 1 and the offline button passes 0, matching the cases in
			// setPayTypeButtonChooseView.
			setPayTypeButtonChooseView(1);
		} else if (v.equals(payTypeUnderline)) {
			setPayTypeButtonChooseView(0);
		} else if (v.equals(submitOrder)) {
			checkSubmitOrder();
		} else {
			super.onClick(v);
		}

	}

	/**
	 * 检查收货地址后提交订单
	 */
	protected void checkSubmitOrder() {
		// Defaults sent when there is no coupon; addressId is always overwritten, because the
		// request is sent only when an address exists.
		String couponNo = "";
		int addressId = 0;
		if (addressModel == null) {
			// Without an address, the order is not sent and a toast asks where the goods should be
			// delivered.
			ToastUtil.showToast(activity, "亲，您想让我们把货送哪呢？");
		} else {
			if (couponModel != null) {
				couponNo = couponModel.getCouponNo();
			}
			if (addressModel != null) {
				addressId = addressModel.getId();
			}
			// A missing attribute string is normalized to empty before it is sent.
			if (StringUtil.isNull(productAttr)) {
				productAttr = "";
			}
			String message = orderSendMessage.getText().toString();
			// The response is handled in httpRequestSuccess under TYPE_SUBMIT_ORDER.
			submitOrderAction.sendSubmitProductOrderReqeust(couponNo, addressId, message, currentPayType, productModel, productAttr);
		}
	}

	@Override
	protected void popBackToLastPage() {
		// Leaving the page clears the shared address and coupon selections so that the next order
		// starts without them.
		super.popBackToLastPage();
		mBoxAppcontent.setOrderAddressModel(null);
		mBoxAppcontent.setOrderCouponModel(null);
	}

	@Override
	public void httpRequestSuccess(String successMessage, int requestType, BaseAction baseAction) {
		super.httpRequestSuccess(successMessage, requestType, baseAction);
		if (requestType == MBoxLibraryConstants.TYPE_SUBMIT_ORDER) {
			// Kept on the fragment because toOrderDetailPage, startAlipay and callBackPayStatus
			// all read this result later.
			submitOrderResultModel = (SubmitOrderResultModel) baseAction.getBaseModel();

			if (currentPayType == MBoxLibraryConstants.PAY_TYPE_UNDERLINE) {
				toOrderDetailPage();
			} else if (currentPayType == MBoxLibraryConstants.PAY_TYPE_ONLINE) {
				// Alipay starts only when the returned status equals 3; any other status on an
				// online order goes straight to the detail page.
				if (submitOrderResultModel.getStatus() != 3) {
					toOrderDetailPage();
				} else {
					startAlipay();
				}
			}
		} else if (requestType == MBoxLibraryConstants.TYPE_UPDATE_ORDER) {
			toOrderDetailPage();
		}
	}

	private void startAlipay() {
		// Uses the first config with the online pay type and stops there; if none matches, no
		// payment starts.
		for (PayConfigModel payConfigModel : payConfigModels) {
			if (payConfigModel.getPaypalType() == MBoxLibraryConstants.PAY_TYPE_ONLINE) {
				// The account credentials from the matching config are handed to Keys before
				// PayUtil is created and pay is called.
				Keys.setPayInfo(payConfigModel.getIdentity(), payConfigModel.getAccountNum(), payConfigModel.getPrivateKey(), payConfigModel.getPublicKey());
				PayUtil pay = new PayUtil(activity, this);
				String subject = getAlipaySubject();
				// The subject and the body get the same text.
				String body = getAlipaySubject();
				// The amount charged is the order price returned by the server, not the locally
				// computed finalPrice.
				pay.pay(subject, body, String.valueOf(submitOrderResultModel.getOrderPrice()));
				break;
			}
		}
	}

	/**
	 * 商品名称+属性
	 */
	protected String getAlipaySubject() {
		// Example: name "Shirt" and attributes "Size:L" give "Shirt Size:L"; an empty attribute
		// leaves a trailing space.
		return productModel.getName() + " " + productAttr;
	}

	/**
	 * Clears the shared address and coupon, then passes the order id, number and pay type to the
	 * detail page, and names ProductInfoFragmentNew as its back target.
	 */
	protected void toOrderDetailPage() {
		mBoxAppcontent.setOrderAddressModel(null);
		mBoxAppcontent.setOrderCouponModel(null);
		OrderDetialFragment orderDetialFragment = new OrderDetialFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("orderSubmit", true);
		bundle.putInt("order_id", submitOrderResultModel.getOrderId());
		bundle.putString("order_num", submitOrderResultModel.getOrderNum());
		bundle.putInt("paypaltype", currentPayType);
		bundle.putBoolean("isOkay", true);
		orderDetialFragment.setArguments(bundle);
		orderDetialFragment.setBackClassName(ProductInfoFragmentNew.class.getName());
		replaceFragment(orderDetialFragment, R.id.content_frame, true, true);
	}

	@Override
	public void callBackPayStatus(String resultStatus, String resultTradeNo) {
		// Only the status "9000" sends the update with the trade number and order number; any
		// other status does nothing here, so the order stays as submitted.
		if (TextUtils.equals(resultStatus, "9000")) {// 成功
			updateOrderAction.sendUpdateProductOrderStatusRequest(resultTradeNo, submitOrderResultModel.getOrderNum());
		}
	}
}
