/*
 * Builds an Alipay order string from the values in Keys and the caller's subject, body and price,
 * signs it with SHA1withRSA, and runs the SDK's PayTask on a new thread. The status parsed from
 * the SDK result, or 4000 when anything throws, is posted back to the UI thread. There a toast is
 * shown and the listener receives the status with the trade number. The trade number is made
 * before the thread starts, so the listener gets the same number that went into the order.
 */
package cn.ixritia.mmi.mbox_lxnz.zhifubao;

import android.app.Activity;
import android.util.Base64;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.alipay.sdk.app.PayTask;
import com.ixritia.mylibrary.utils.ToastUtil;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 支付宝支付：用 Keys 里的合作者身份、卖家账号和 RSA 私钥拼出订单信息并签名，在后台线程调用支付宝，
 * 结果（resultStatus，商户订单号）回到主线程交给 OnPayStatusListener。resultStatus 为 9000 表示支付成功
 */
public class PayUtil {
	private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	public interface OnPayStatusListener {
		void callBackPayStatus(String resultStatus, String tradeNo);
	}

	private Activity activity;
	private OnPayStatusListener listener;

	public PayUtil(Activity activity, OnPayStatusListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void pay(String subject, String body, String price) {
		// Generated on the calling thread and captured as final, so the callback reports this
		// exact number.
		final String tradeNo = getOutTradeNo();
		final String orderInfo = getOrderInfo(tradeNo, subject, body, price);
		new Thread() {
			@Override
			public void run() {
				String resultStatus;
				try {
					// The signature covers orderInfo exactly as built. It is URL-encoded and then
					// appended with sign and sign_type after the signed fields, so those two
					// fields are not part of what was signed.
					String sign = URLEncoder.encode(sign(orderInfo), "UTF-8");
					// PayTask.pay blocks until the payment flow ends, which is why this runs off
					// the UI thread.
					String result = new PayTask(activity).pay(orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"");
					resultStatus = getResultStatus(result);
				} catch (Exception e) {
					// 私钥不可用，订单签不了名
					e.printStackTrace();
					// Any failure in signing, encoding, paying or parsing lands here. 4000 matches
					// none of the specific toasts, so the general error toast is shown.
					resultStatus = "4000";
				}
				final String status = resultStatus;
				// The toast and the listener touch the UI, so they are posted to the main thread
				// through the activity.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showPayToast(status);
						listener.callBackPayStatus(status, tradeNo);
					}
				});
			}
		}.start();
	}

	/**
	 * 订单信息
	 */
	private String getOrderInfo(String tradeNo, String subject, String body, String price) {
		// Each value is wrapped in double quotes and joined with &. subject, body and price are
		// inserted exactly as passed.
		return "partner=\"" + Keys.DEFAULT_PARTNER + "\""
				+ "&seller_id=\"" + Keys.DEFAULT_SELLER + "\""
				+ "&out_trade_no=\"" + tradeNo + "\""
				+ "&subject=\"" + subject + "\""
				+ "&body=\"" + body + "\""
				+ "&total_fee=\"" + price + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"";
	}

	/**
	 * 商户订单号：时间加四位随机数
	 */
	private String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
		// A 14-digit timestamp followed by a number from 1000 to 9999 gives 18 digits. Two orders
		// in the same second share a number only if the random part also matches.
		return format.format(new Date()) + (1000 + new Random().nextInt(9000));
	}

	/**
	 * 用 Keys.PRIVATE（PKCS8、Base64）做 RSA 签名
	 */
	private String sign(String content) throws Exception {
		// Keys.PRIVATE must hold a Base64 PKCS#8 RSA key. A malformed value throws here and is
		// handled by the catch in pay.
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(Keys.PRIVATE, Base64.DEFAULT));
		PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
		Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
		signature.initSign(privateKey);
		signature.update(content.getBytes("UTF-8"));
		// NO_WRAP keeps the Base64 signature on one line, with no newlines inside the parameter.
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}

	/**
	 * 从 resultStatus={9000};memo={...};result={...} 中取出 resultStatus
	 */
	private String getResultStatus(String result) {
		String key = "resultStatus={";
		// start points just past the opening brace, and the status runs up to the next closing
		// brace. Example: resultStatus={6001};memo={...} yields 6001.
		int start = result.indexOf(key) + key.length();
		return result.substring(start, result.indexOf("}", start));
	}

	private void showPayToast(String resultStatus) {
		// 9000 shows success. 8000, 6001 and 6002 map to the waiting, cancel and connection-error
		// strings. Every other status, including 4000, shows the general error.
		if ("9000".equals(resultStatus)) {
			ToastUtil.showShortToast(activity, R.string.toast_pay_success);
		} else if ("8000".equals(resultStatus)) {
			ToastUtil.showShortToast(activity, R.string.toast_pay_waitting);
		} else if ("6001".equals(resultStatus)) {
			ToastUtil.showShortToast(activity, R.string.toast_pay_cancel);
		} else if ("6002".equals(resultStatus)) {
			ToastUtil.showShortToast(activity, R.string.toast_pay_connect_error);
		} else {
			ToastUtil.showShortToast(activity, R.string.toast_pay_error);
		}
	}
}
