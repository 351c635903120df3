/*
 * Shows a reservation form for one service, built from extras on the host activity's intent.
 * initData copies those extras into fields, and initView relies on them: getParam splits the
 * service list and hides the count, time and store sections whose flag is not 1, then initServices
 * lays out the services as wrapping rows of toggle buttons whose selected indices live in
 * onclickHold. onClick handles three things: submit, opening the time picker and opening the shop
 * picker, all through CommContainerFramgentActivity. The two pickers are started for a result, and
 * onActivityResult writes the chosen time or shop back into the form.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.reserve;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.cache.AppContent;
import cn.ixritia.mmi.mbox_lxnz.cache.ImageLoader;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.CommContainerFramgentActivity;
import cn.ixritia.mmi.mbox_lxnz.util.InputSoftUtils;

import com.melsafen.mboxlibrary.MBoxApplication;
import com.ixritia.mylibrary.utils.CheckDataUtil;
import com.ixritia.mylibrary.utils.IntentUtil;
import com.ixritia.mylibrary.utils.StringUtil;
import com.ixritia.mylibrary.utils.ToastUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ReserveFromActivity extends BaseFragment {

	private String serviceName;
	private String serviceDesc;
	private String bookPic;
	private String strServices;
	/**
	 * Like bookTimeFlag and storeFlag, only the value 1 turns its form section on; the default 0
	 * or any other value hides the section in getParam and leaves its extra out of the submit
	 * intent.
	 */
	private int bookCountFlag;
	private int bookTimeFlag;
	private String startTime;
	private String endTime;
	private String am;
	private String pm;
	private int storeFlag;
	/**
	 * Defaults to -1 when the extra is missing, which getParam reports with an error toast; the
	 * value is still forwarded on submit.
	 */
	private int reserveId;
	/**
	 * Upper limit on selected services, checked in the button click handler by equality with the
	 * selection count. With the default 0 the preselected first button already makes the count 1,
	 * so the limit never blocks a selection.
	 */
	private int serviceCount;

	private int shopId;
	private String shopname;
	private String shopaddress;
	private ImageView pic;
	private TextView shopTv;
	private RelativeLayout reserveFromLayout;
	private EditText nameEt;
	private EditText mobileEt;
	private EditText bzEt;
	private Button choiceShopBtn;
	private Button choiceTimeBtn;
	private Button submitBtn;
	private String[] services;
	private TextView timeTv;
	private ImageLoader imageLoader;
	private TextView errorTv;

	Spinner sel;// 选择数量

	@Override
	public void initData() {
		super.initData();
		// Must be set here because getParam, run from initView, uses it to display bookPic.
		imageLoader = AppContent.getInstance(getActivity()).getImageLoader();
		serviceName = this.getActivity().getIntent()
				.getStringExtra("serviceName");
		serviceDesc = this.getActivity().getIntent()
				.getStringExtra("serviceDesc");
		bookPic = this.getActivity().getIntent().getStringExtra("bookPic");
		strServices = this.getActivity().getIntent()
				.getStringExtra("services");
		bookCountFlag = this.getActivity().getIntent()
				.getIntExtra("bookCountFlag", 0);
		bookTimeFlag = this.getActivity().getIntent()
				.getIntExtra("bookTimeFlag", 0);
		startTime = this.getActivity().getIntent()
				.getStringExtra("bookTimeStart");
		endTime = this.getActivity().getIntent()
				.getStringExtra("bookTimeEnd");
		am = this.getActivity().getIntent().getStringExtra(
				"bookMHour");
		pm = this.getActivity().getIntent().getStringExtra(
				"bookAHour");
		storeFlag = this.getActivity().getIntent().getIntExtra("storeFlag", 0);
		reserveId = this.getActivity().getIntent().getIntExtra("reserveId", -1);
		serviceCount = this.getActivity().getIntent()
				.getIntExtra("serviceCount", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The form layout is chosen through the inherited layoutID field before delegating to the
		// base implementation.
		layoutID = R.layout.mbox_t_complex_reserve_form;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void initView(View rootView) {
		super.initView(rootView);
		reserveFromLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_reserve_form_layout);
		nameEt = (EditText) rootView.findViewById(R.id.name_edt);
		mobileEt = (EditText) rootView.findViewById(R.id.mobile_edt);
		bzEt = (EditText) rootView.findViewById(R.id.beizhu_edt);
		InputSoftUtils.hiddenInputSoft(getActivity(), nameEt);
		timeTv = (TextView) rootView.findViewById(R.id.time_edt);
		shopTv = (TextView) rootView.findViewById(R.id.shop_edt);
		errorTv = (TextView) rootView.findViewById(R.id.error_info);
		pic = (ImageView) rootView.findViewById(R.id.reserve_pic_1);
		choiceShopBtn = (Button) rootView.findViewById(R.id.choice_shop_btn);
		choiceTimeBtn = (Button) rootView.findViewById(R.id.choice_time_btn);
		submitBtn = (Button) rootView.findViewById(R.id.add_sub_btn);
		((TextView) rootView.findViewById(R.id.text_title))
				.setText(serviceName);
		((TextView) rootView.findViewById(R.id.reserve_detail_1))
				.setText(serviceDesc);
		// The time and shop text views open the same pickers as their buttons; onClick groups each
		// view with its button in one case.
		rootView.findViewById(R.id.time_edt).setOnClickListener(this);
		rootView.findViewById(R.id.shop_edt).setOnClickListener(this);
		loadSpinner(rootView);
		// getParam must run before initServices, because it fills services from strServices and
		// initServices reads it.
		getParam(rootView);
		initServices(rootView);
	}

	@Override
	public void setView() {
		super.setView();
		updateTitleName(serviceName);
		updateTitleLeftButtonView();
	}

	@Override
	public void setViewListener() {
		super.setViewListener();
		choiceShopBtn.setOnClickListener(this);
		choiceTimeBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);

		// The fragment itself is the touch listener; the handler is inherited and not defined in
		// this class.
		reserveFromLayout.setOnTouchListener(this);
	}

	private void getParam(View view) {
		imageLoader.DisplayImage(bookPic, pic);
		// A blank or null list leaves services null, so initServices hides the service section;
		// for example "Wash;Cut" gives two buttons.
		if (StringUtil.isNotBlank(strServices)) {
			services = strServices.split(";");
		}
		if (bookCountFlag != 1) {
			view.findViewById(R.id.sel_num_notice).setVisibility(View.GONE);
			view.findViewById(R.id.sel_num).setVisibility(View.GONE);
		}
		if (bookTimeFlag != 1) {
			view.findViewById(R.id.sel_time_notice).setVisibility(View.GONE);
			view.findViewById(R.id.sel_time_line).setVisibility(View.GONE);
		}
		if (storeFlag != 1) {
			view.findViewById(R.id.sel_store_notice).setVisibility(View.GONE);
			view.findViewById(R.id.shop_edt).setVisibility(View.GONE);
			view.findViewById(R.id.choice_shop_btn).setVisibility(View.GONE);
		}
		if (reserveId == -1) {
			ToastUtil.showToast(getActivity(), "系统异常，请稍后再试！");
		}
	}

	/**
	 * Keys are indices into services of the selected buttons; the value is always 1 and only the
	 * key's presence matters. Being a HashMap, it does not keep click order.
	 */
	private Map<Integer, Integer> onclickHold = new HashMap<Integer, Integer>();

	private void initServices(View view) {
		if (services != null && services.length > 0) {
			LinearLayout serviceLayout = (LinearLayout) view
					.findViewById(R.id.serives);
			// The current row; it is replaced whenever the next button would overflow the screen
			// width.
			LinearLayout l = null;
			int count = 1;
			float screenWidth = MBoxApplication.screenWidth;
			float width = 0;
			for (int i = 0; i < services.length; i++) {

				// The first row is created on the first pass, so l is non-null before any addView.
				// width starts at the 20dp left plus 20dp right row margins.
				if (i == 0) {
					l = new LinearLayout(getActivity());
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					param.setMargins((int) (20 * MBoxApplication.density),
							(int) (10 * MBoxApplication.density),
							(int) (20 * MBoxApplication.density), 0);

					serviceLayout.addView(l, param);
					width = 20 * 2 * MBoxApplication.density;
					count = 0;
				}
				Button btn = new Button(getActivity());
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				btn.setText(services[i]);
				btn.setGravity(Gravity.CENTER);

				// The first service starts selected, both in onclickHold and in its colours.
				if (i == 0) {
					onclickHold.put(0, 1);
					btn.setTextColor(getResources().getColorStateList(
							R.color.color_white));
					btn.setBackgroundResource(R.drawable.server_sel);
				} else {
					btn.setTextColor(getResources().getColorStateList(
							R.color.reserve_text_color));
					btn.setBackgroundResource(R.drawable.server_normal);
				}
				btn.setPadding((int) (10 * MBoxApplication.density),
						(int) (10 * MBoxApplication.density),
						(int) (10 * MBoxApplication.density),
						(int) (10 * MBoxApplication.density));

				// wrap to a new row when the button would not fit in the current one
				TextPaint paint = btn.getPaint();
				// The row's running width adds this text's pixel width plus the 10dp left and
				// right padding. With a 50dp allowance a row wraps; for example, at density 2 and
				// screenWidth 720, a row at 80 plus a 100px label gives 220, and 220 + 100 fits.
				float len = paint.measureText(services[i]);
				width += len + 10 * 2 * MBoxApplication.density;
				if (width + 50 * MBoxApplication.density > screenWidth) {
					l = new LinearLayout(getActivity());
					LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					param1.setMargins((int) (20 * MBoxApplication.density),
							(int) (10 * MBoxApplication.density),
							(int) (20 * MBoxApplication.density), 0);
					serviceLayout.addView(l, param1);

					// After a wrap the new row's width restarts from its margins plus the button
					// that caused the wrap.
					width = 20 * 2 * MBoxApplication.density + len + 10 * 2
							* MBoxApplication.density;
					count = 0;
				}

				// count is 0 only for a row's first button, so every later button in a row gets a
				// 10dp left gap and the first sits flush with the row margin.
				if (count != 0) {
					param.setMargins(
							(int) (10 * MBoxApplication.density), 0, 0, 0);
				}

				// Copies the loop index into a final local so each listener toggles its own key in
				// onclickHold.
				final int b = i;
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						Button myBtn = (Button) v;
						// A second click on a selected button deselects it; the limit check
						// applies only to new selections.
						if (onclickHold.get(b) != null) {

							onclickHold.remove(b);
							myBtn.setTextColor(getResources().getColorStateList(
									R.color.reserve_text_color));
							myBtn.setBackgroundResource(R.drawable.server_normal);
						} else {
							if (onclickHold.size() == serviceCount) {
								ToastUtil.showToast(getActivity(),"您最多只能选择"+serviceCount+"项服务");
								return ;
							}
							myBtn.setTextColor(getResources().getColorStateList(
									R.color.color_white));
							myBtn.setBackgroundResource(R.drawable.server_sel);
							onclickHold.put(b, 1);
						}

						// Padding is set again because changing the background resource can
						// replace it with the drawable's own padding.
						myBtn.setPadding(
								(int) (10 * MBoxApplication.density),
								(int) (10 * MBoxApplication.density),
								(int) (10 * MBoxApplication.density),
								(int) (10 * MBoxApplication.density));

					}

				});

				l.addView(btn, param);
				count++;
			}

		} else {
			view.findViewById(R.id.serives_notices).setVisibility(View.GONE);
			view.findViewById(R.id.serives).setVisibility(View.GONE);
		}
	}

	private void loadSpinner(View view) {
		sel = (Spinner) view.findViewById(R.id.sel_num);
		// The options come from the sel_num array resource. The selection listener does nothing,
		// so the chosen value is read only at submit through getSelectedItem.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this.getActivity(), R.array.sel_num,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(R.layout.spinner_item);
		sel.setAdapter(adapter);
		AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		};
		sel.setOnItemSelectedListener(listener);

	}

	@Override
	public void onClick(View v) {
		// One intent is built for every click and filled per case; views not handled here go to
		// the base onClick.
		Intent intent = new Intent(getActivity(),
				CommContainerFramgentActivity.class);
		switch (v.getId()) {
		case R.id.add_sub_btn:
			intent.putExtra("type", 0);
			intent.putExtra("sub_type", 13);
			// If validation fails, checkForm has already put the message in errorTv and nothing is
			// started.
			if (checkForm()) {
				intent.putExtra("Myname", nameEt.getText().toString());
				intent.putExtra("mobile", mobileEt.getText().toString());
				if (bookCountFlag == 1) {
					intent.putExtra("selNum", sel.getSelectedItem().toString());
				}
				if (bookTimeFlag == 1) {
					intent.putExtra("selTime", timeTv.getText().toString());
				}

				// Always added, even when no service is selected; getServices then returns null.
				intent.putExtra("selService", getServices());

				if (storeFlag == 1) {
					intent.putExtra("selStoreName", shopname);
					// checkForm requires shopTv text when storeFlag is 1, so a shop result has
					// normally been received, but shopId is -1 if that result had no "shopid".
					intent.putExtra("selStoreId", shopId);
					intent.putExtra("selStoreAddress", shopaddress);
				}
				intent.putExtra("bookCountFlag", bookCountFlag);
				intent.putExtra("bookTimeFlag", bookTimeFlag);
				intent.putExtra("storeFlag", storeFlag);
				intent.putExtra("msg", bzEt.getText().toString());
				intent.putExtra("serviceName", serviceName);
				intent.putExtra("reserveId", reserveId);
				IntentUtil.intentToActivityFromFragment(this, intent, true);
			}
			break;
		case R.id.time_edt:
		case R.id.choice_time_btn:
			// Request code 10 is matched in onActivityResult to read the "time" extra.
			intent.putExtra("type", -1);
			intent.putExtra("from", 10);
			intent.putExtra("startTime", startTime);
			intent.putExtra("endTime", endTime);
			intent.putExtra("am", am);
			intent.putExtra("pm", pm);
			IntentUtil.intentToActivityForResultFromFragment(this, intent,
					true, 10);
			break;
		case R.id.shop_edt:
		case R.id.choice_shop_btn:
			intent.putExtra("type", 0);
			intent.putExtra("sub_type", 12);
			// Request code 0 falls into onActivityResult's else branch, which treats any non-10
			// result with data as a shop choice.
			IntentUtil.intentToActivityForResultFromFragment(this, intent,
					true, 0);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	private String getServices() {
		// Joins the selected services with ';' in the map's key order. For example, keys 0 and 2
		// over ["A","B","C"] give "A" and "C" joined, and no selection gives null.
		Set<Integer> key = onclickHold.keySet();
		Iterator<Integer> it = key.iterator();
		String result = null;
		while (it.hasNext()) {
			Integer s = it.next();
			if (StringUtil.isBlank(result)) {
				result = services[s];
			} else {
				result += ";" + services[s];
			}
		}
		return result;
	}

	private boolean checkForm() {

		// Checks run in order and stop at the first failure, so errorTv shows only one message;
		// success clears it.
		String name = nameEt.getText().toString();
		if (StringUtil.isBlank(name)) {
			errorTv.setText("请输入姓名！");
			return false;
		}
		// length() counts UTF-16 units, so up to 20 characters are allowed.
		if(name.length() > 20){
			errorTv.setText("姓名不能超过20个字！");
			return false;
		}
		
		String mobile = mobileEt.getText().toString();
		if (StringUtil.isBlank(mobile)) {
			errorTv.setText("请输入手机号码！");
			return false;
		} else {
			// A non-blank number must also pass CheckDataUtil.isTrueMobile.
			if (!CheckDataUtil.isTrueMobile(mobile)) {
				errorTv.setText("手机号码格式不正确！");
				return false;
			}
		}

		if (bookTimeFlag == 1) {
			String time = timeTv.getText().toString();
			if (StringUtil.isBlank(time)) {
				errorTv.setText("请选择时间！");
				return false;
			}
		}

		if (storeFlag == 1) {
			String shop = shopTv.getText().toString();
			if (StringUtil.isBlank(shop)) {
				errorTv.setText("请选择预约分店！");
				return false;
			}
		}
		errorTv.setText("");
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A time result with a blank "time" extra leaves timeTv unchanged and shows an error
		// toast. Request 10 with null data goes to the else branch, where only the base method
		// runs.
		if (requestCode == 10 && data != null) {

			if (StringUtil.isBlank(data.getStringExtra("time"))) {
				ToastUtil.showToast(getActivity(), "系统异常，请稍后再试！");
			} else {
				timeTv.setText(data.getStringExtra("time"));
			}
		} else {
			if (data != null) {
				// A missing "shopid" becomes -1; shopTv shows the name so checkForm can test it as
				// non-blank.
				shopId = data.getIntExtra("shopid", -1);
				shopname = data.getStringExtra("shopname");
				shopaddress = data.getStringExtra("shopaddress");
				shopTv.setText(data.getStringExtra("shopname"));
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected EditText getKeyBoadrEditText() {
		// Gives the base class the name field as the keyboard target.
		return nameEt;
	}

}
