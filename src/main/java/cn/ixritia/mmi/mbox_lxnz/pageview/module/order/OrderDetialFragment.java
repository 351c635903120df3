/*
 * Shows one order's details and lets the user cancel it or pay for it. initData reads the launch
 * arguments, initView caches the container views, and sendInitHttpRequest starts OrderDetialTask;
 * the loaded order arrives in modelResult, which fills the screen through initValue. With
 * fromOrderSubmit set, the page is a short summary with a close button; otherwise it lists status,
 * products and cancel or pay buttons chosen by order status. Paying goes through getPayData, which
 * may first fetch pay configurations with PayTypeTask, and a successful payment callback sends an
 * order update whose success reloads the details.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.cache.AppContent;
import cn.ixritia.mmi.mbox_lxnz.model.OrderDetialProducts;
import cn.ixritia.mmi.mbox_lxnz.model.OrderModel;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;
import cn.ixritia.mmi.mbox_lxnz.task.OrderCancelTask;
import cn.ixritia.mmi.mbox_lxnz.task.OrderDetialTask;
import cn.ixritia.mmi.mbox_lxnz.task.PayTypeTask;
import cn.ixritia.mmi.mbox_lxnz.zhifubao.Keys;
import cn.ixritia.mmi.mbox_lxnz.zhifubao.PayUtil;

import com.melsafen.mboxlibrary.MBoxApplication;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.action.order.UpdateOrderAction;
import com.melsafen.mboxlibrary.model.payconfig.PayConfigModel;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.NumberFormatUtil;
import com.ixritia.mylibrary.utils.StringUtil;
import com.ixritia.mylibrary.utils.ToastUtil;

import java.util.List;

/**
 * 
 * 订单详细
 */
public class OrderDetialFragment extends BaseFragment implements
		PayUtil.OnPayStatusListener {

	/**
	 * Null until modelResult receives a non-null order; initValue, showConfirmDialog and
	 * getPayData all read it.
	 */
	private OrderModel model;
	private RelativeLayout container;
	private RelativeLayout infoLayout;
	private int index;
	private boolean fromOrderSubmit;
	/**
	 * initValue overwrites this from model.paymentType: 0 is shown as cash on delivery and 1 as
	 * online payment.
	 */
	private int paypaltype;
	long order_id;
	/**
	 * When true, the pay section is hidden and subject, body and price are not read from the
	 * arguments.
	 */
	private boolean isOkay;
	/**
	 * getPayData sets this to the first cached config whose type is PAY_TYPE_ONLINE; if none
	 * matches while it is still null, the pay attempt stops with a toast.
	 */
	PayConfigModel pay=null;
	
	/**
	 * Payment text comes from the arguments unless isOkay is set; a blank subject makes getPayData
	 * build all of these from the loaded order, and orderNum is also sent with the status update
	 * after payment.
	 */
	private String subject, body,orderNum;
	private String price;
	/**
	 * When true, the failure text asks the user to install the payment app, and the pay button
	 * shows a toast instead of paying.
	 */
	boolean isExsit=false;
	
	/**
	 * Built in initData with this fragment; a successful update is handled in httpRequestSuccess.
	 */
	private UpdateOrderAction updateOrderAction;
	@Override
	public void initData() {
		super.initData();
		updateOrderAction=new UpdateOrderAction(this, activity);
		// Absent arguments fall back to defaults: index 0, flags false, paypaltype -1 and order_id
		// 0, so a missing order_id requests order "0".
		Bundle bundle = getArguments();
		if (bundle != null) {
			index = bundle.getInt("index", 0);
			fromOrderSubmit = bundle.getBoolean("orderSubmit", false);
			paypaltype = bundle.getInt("paypaltype", -1);
			order_id = bundle.getInt("order_id", 0);
			isOkay = bundle.getBoolean("isOkay", false);
			isExsit=bundle.getBoolean("isExsit", false);
			orderNum=bundle.getString("order_num");
			if(!isOkay){
				subject=bundle.getString("subject");
				body=bundle.getString("body");
				price=bundle.getString("price");
			}
		}
		
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set before calling super so the base class works with this page's layout.
		layoutID = R.layout.mbox_t_layout_order_detial;
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	private View rootView;
	@Override
	public void initView(View rootView) {
		super.initView(rootView);
		this.rootView=rootView;
		container = (RelativeLayout) rootView.findViewById(R.id.container);
		// modelResult makes this visible once an order has loaded.
		infoLayout = (RelativeLayout) container.findViewById(R.id.info_layout);
	}

	@Override
	public void sendInitHttpRequest() {
		super.sendInitHttpRequest();
		initDefData();
	}

	@Override
	public void setView() {
		super.setView();
		updateTitleName(R.string.str_title_order_detail);
		updateTitleLeftButtonView();
		// Runs before the order has loaded, so it depends only on the launch arguments.
		showPayResult();
	}

	private void initDefData() {
		// modelResult removes this overlay even when the task returns a null model.
		addLoading(container);
		OrderDetialTask task = new OrderDetialTask(this);
		task.execute(String.valueOf(order_id));
	}

	/**
	 * 判断订单是否成功
	 */
	private void showPayResult() {
		if(isOkay){
			rootView.findViewById(R.id.pay).setVisibility(View.GONE);
		}else{
			if(isExsit){
				((TextView)rootView.findViewById(R.id.msg)).setText("支付失败,请安装支付宝！");
			}else{
				((TextView)rootView.findViewById(R.id.msg)).setText("支付失败,请重新支付！");
			}
			// On failure, the close button is hidden and only the pay button is wired.
			rootView.findViewById(R.id.close).setVisibility(View.GONE);
			rootView.findViewById(R.id.pay).setOnClickListener(this);
		}
	}

	public void modelResult(OrderModel model) {
		if (model != null) {
			this.model = model;
			infoLayout.setVisibility(View.VISIBLE);
			// The bottom bar with its close button appears only on the post-submit summary.
			if (fromOrderSubmit) {
				rootView.findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.close).setOnClickListener(this);
			} else {
				rootView.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
			}

			initValue();
		}
		removeLoadingView(container);
	}
	/**
	 * 取消订单结果
	 * @param result
	 * @param msg
	 */
	public void cancelResult(int result,String msg){
		// Only 1 counts as success and pops back to backClassName; any other value shows the
		// server message, or a default cancel-failed toast when the message is blank.
		if(result==1){
			popBackStackImmediate(backClassName);
			
		}else{
			if(StringUtil.isNotBlank(msg)){
				ToastUtil.showToast(activity, msg);
			}else{
				ToastUtil.showToast(activity, "取消失败");
			}
		}
		
	}
	private void initValue() {
		String ordeInfoMessage;
		// The summary omits creation time, freight line and coupon, hides the status and cancel
		// views, and hides pay_order when the status is 3.
		if (fromOrderSubmit) {
			// The total is orderPrice plus freight, e.g. 100.00 plus 8.00 shows 108.00.
			ordeInfoMessage = "订单编号:"
					+ model.orderNum
					+ "\n商品数量:"
					+ model.orderCount
					+ "\n订单总额:"+model.orderPrice.add(model.freight);
			// paymentType must be a decimal integer string or parseInt throws; values other than 0
			// and 1 add no payment line.
			paypaltype = Integer.parseInt(model.paymentType);
			if (paypaltype == 0) {
				ordeInfoMessage += "\n付款方式:货到付款";
			} else if (paypaltype == 1) {
				ordeInfoMessage += "\n付款方式:支付宝支付";
			}
			if(model.orderStatus==3){
				rootView.findViewById(R.id.pay_order).setVisibility(View.GONE);
			}
			rootView.findViewById(R.id.order_state).setVisibility(View.GONE);
			rootView.findViewById(R.id.cancel_order).setVisibility(View.GONE);
			((TextView) rootView.findViewById(R.id.order_info))
					.setText(ordeInfoMessage);
		} else {
			ordeInfoMessage = "订单编号:"
					+ model.orderNum
					+ "\n下单时间:"
					+ model.createTime
					+ "\n商品数量:"
					+ model.orderCount
					+ "\n运费金额:"
					+ model.freight.toString() + "\n订单总额:"
					+ model.orderPrice.add(model.freight);
			// Coupon lines appear only when couponName passes notNull, with couponMoney shown to
			// at most two fraction digits.
			if(StringUtil.notNull(model.couponName)){
				ordeInfoMessage+="\n抵扣金额:"
						+ NumberFormatUtil.maximumFractionDigits(2, model.couponMoney)+"\n"
						+ "抵扣名称:"+model.couponName;
			}
			paypaltype = Integer.parseInt(model.paymentType);
			if (paypaltype == 0) {
				ordeInfoMessage += "\n付款方式:货到付款";
			} else if (paypaltype == 1) {
				ordeInfoMessage += "\n付款方式:支付宝支付";
			}
			((TextView) rootView.findViewById(R.id.order_info))
					.setText(ordeInfoMessage);
			TextView tx=(TextView)rootView.findViewById(R.id.order_state);
			System.out.println("支付状态:"+model.orderStatus);
			// Each listed code sets a status label: -1 cancelled by buyer, -2 cancelled by
			// merchant, 0 awaiting confirmation, 1 confirmed, 2 shipped, 9 completed, 3 awaiting
			// payment, 4 paid; any other code leaves the label and pay_order as the layout had
			// them.
			switch (model.orderStatus) {

			case -1:
				tx.setText("订单状态:被买家取消");break;
			case -2:
				tx.setText("订单状态:被商家取消");break;
			case 0:
				tx.setText("订单状态:待确认");break;
			case 1:
				tx.setText("订单状态:已确认");break;
			case 2:
				tx.setText("订单状态:已发货");break;
			case 9:
				tx.setText("订单状态:已完成");break;
			case 3:
				tx.setText("订单状态:等待支付");
				
				rootView.findViewById(R.id.pay_order).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.pay_order).setOnClickListener(this);
				break;
			case 4:
				tx.setText("订单状态:支付完成");
				rootView.findViewById(R.id.pay_order).setVisibility(View.GONE);
				break;
			
			}
			
			// Cancelling is offered only while the order awaits confirmation (0) or payment (3).
			if(model.orderStatus==0
					||model.orderStatus==3){
				rootView.findViewById(R.id.cancel_order).setOnClickListener(this);
			}else{
				rootView.findViewById(R.id.cancel_order).setVisibility(View.GONE);
			}
		}

		// The freight block appears only when a tracking number is present.
		if (StringUtil.isNotBlank(model.expressNo)) {
			String freightinfoStr = "快递公司:"
					+ model.expressName + "\n快递单号:"
					+ model.expressNo;
			((TextView) rootView.findViewById(R.id.order_freight_info))
					.setText(freightinfoStr);
		} else {
			rootView.findViewById(R.id.order_freight_info).setVisibility(
					View.GONE);
		}

		if (fromOrderSubmit) {
			rootView.findViewById(R.id.product_layout).setVisibility(View.GONE);
		} else {
			LinearLayout productLayout = (LinearLayout) rootView
					.findViewById(R.id.product_layout);
			// Cleared first so that a reload after a payment update does not duplicate product
			// rows.
			productLayout.removeAllViews();
			// Within a row, the image id is 100111 plus count and the name id is 1001111 plus the
			// incremented count: the first product gets 100112 and 1001113, the second 100113 and
			// 1001114. The text views in each row are positioned against these ids.
			int count = 1;
			for (OrderDetialProducts p : model.oderDetialProduct) {
				RelativeLayout newLayout = new RelativeLayout(activity);
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				newLayout.setPadding(0,
						(int) (10 * MBoxApplication.density), 0, 0);
				productLayout.addView(newLayout, param);

				ImageView productImg = new ImageView(activity);
				productImg.setId(100111 + count);
				count++;
				// The image is a square a quarter of the screen wide, e.g. 270 px on a 1080 px
				// screen.
				int w=MBoxApplication.screenWidth/4;
				RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
						w,
						w);
				AppContent
						.getInstance(activity)
						.getImageLoader()
						.DisplayImage(model.getOrderProductImage(p),
								productImg);

				newLayout.addView(productImg, param1);
				TextView name = new TextView(activity);
				name.setId(1001111 + count);
				RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				name.setText(model.getOrderProductName(p));
				System.out.println(model.getOrderProductName(p));
				param2.addRule(RelativeLayout.RIGHT_OF, productImg.getId());
				param2.setMargins((int) (10 * MBoxApplication.density),
						(int) (10 * MBoxApplication.density),
						0, 0);
				newLayout.addView(name, param2);

				// Each ';' in the product info becomes a line break in the text below the name.
				String productInfoMessage = model
						.getOrderProductInfo(p).replaceAll(";", "\n");
				TextView msg2 = new TextView(activity);

				RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				msg2.setText(productInfoMessage);
				param3.addRule(RelativeLayout.RIGHT_OF, productImg.getId());
				param3.addRule(RelativeLayout.BELOW, name.getId());
				param3.setMargins((int) (10 * MBoxApplication.density),
						(int) (10 * MBoxApplication.density),
						0, 0);
				newLayout.addView(msg2, param3);

				ImageView breakImg = new ImageView(activity);
				// A separator one density unit high goes into productLayout after every row,
				// including the last.
				android.widget.LinearLayout.LayoutParams param4 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						(int) MBoxApplication.density);
				breakImg.setBackgroundResource(R.drawable.list_separator);
				param4.setMargins(0, (int) (10 * MBoxApplication.density), 0, 0);
				productLayout.addView(breakImg, param4);

			}
		}
		// Address and remark are filled in both modes.
		String addressMessage = model.getOrderAddress();
		((TextView) rootView.findViewById(R.id.receiver_info))
				.setText(addressMessage);
		((TextView) rootView.findViewById(R.id.mark_info))
				.setText(model.getOrderMark());

	}
	 private void showConfirmDialog()  
     {  
		 final SimpleCommonDialog dialog=new SimpleCommonDialog(activity);
		 dialog.setTitle("提示");
		 dialog.setMessage("确定取消该订单?");  
		 dialog.setPositive("确     定");
		 dialog.setPosListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The fragment is passed to the task; cancelResult reacts to the cancel outcome.
				OrderCancelTask task = new OrderCancelTask(OrderDetialFragment.this);
				task.execute(String.valueOf(model.id));
			}
		});
		 dialog.setNegative("取      消 ");
		 dialog.setNegListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		 dialog.show();
		 
     }  
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_order:
			showConfirmDialog();
			break;
		case R.id.pay_order:
			getPayData();
			break;
		case R.id.close:
			popBackStackImmediate(backClassName);
			break;
		case R.id.pay:
			// Mirrors showPayResult: with isExsit set, paying is refused with a toast.
			if(isExsit){
				ToastUtil.showToast(activity, "无法完成支付,请先装好支付宝客户端");
			}else{
				getPayData();
			}
			break;
		// show_left is the title bar's back button and returns to backClassName just like close.
		case R.id.show_left:
			popBackStackImmediate(backClassName);
			break;
		}

	}

	private void getPayData() {
		 List<PayConfigModel> payType= mBoxAppcontent.getPayConfigModels();
		// 本地没有支付方式时（空列表）由 PayTypeTask 获取
		if(payType!=null&&payType.size()>0){
			for (PayConfigModel p : payType) {
				if(p.getPaypalType()==MBoxLibraryConstants.PAY_TYPE_ONLINE){
					pay=p;
					break;
				}
			}
			if(pay==null){
				ToastUtil.showToast(activity, "系统异常,请稍后再试");
				return;
			}
			// Keys receives the chosen config's identity, account and key pair before the payment
			// starts.
			Keys.setPayInfo(pay.getIdentity(), pay.getAccountNum(),pay.getPrivateKey(),pay.getPublicKey());
			PayUtil pays=new PayUtil(activity,this);
			//未传入支付内容时，按订单信息生成
			if(StringUtil.isBlank(subject)){
				// For order number A1, subject and body become "支付订单号:A1" and price becomes
				// orderPrice plus freight.
				subject = "支付订单号:"+model.orderNum;
				body =subject;
				price=model.orderPrice.add(model.freight).toString();
				orderNum=model.orderNum;

			}
			pays.pay(subject, body,price);
			// Returning here skips the remote fetch below, which runs only when the cached list is
			// null or empty.
			return;
		}
		PayTypeTask task=new PayTypeTask(null,null,this);
		task.execute();
	}
	
	/**
	 * A code of -1 or a null result shows an error toast; otherwise getPayData runs again and
	 * reads the cached list, not the result passed here.
	 */
	public void returnPayTypeTask( Integer code, List<PayConfigModel> result){
		if (code == -1) {
			ToastUtil.showToast(activity, "系统异常,请稍后再试");
		} else {
			if (result == null) {
				ToastUtil
						.showToast(activity, "系统异常,请稍后再试");
			} else {
				getPayData();
			}
		}
	}
	
	@Override
	public void httpRequestSuccess(String successMessage, int requestType, BaseAction baseAction) {
		super.httpRequestSuccess(successMessage, requestType, baseAction);
		// After the order status update succeeds, the details are reloaded so the new status
		// shows.
		if(requestType==MBoxLibraryConstants.TYPE_UPDATE_ORDER){
			initDefData();
		}
	}

	/**
	 * 支付回调
	 */
	@Override
	public void callBackPayStatus(String resultStatus,String resultTradNo) {
		// Only a status of exactly "9000" sends the update; any other status is ignored here.
		if (TextUtils.equals(resultStatus, "9000")) {
			//更新订单状态
			updateOrderAction.sendUpdateProductOrderStatusRequest(resultTradNo, orderNum);
		}
	}

}
