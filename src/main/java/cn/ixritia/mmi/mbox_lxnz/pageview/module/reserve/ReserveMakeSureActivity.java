/*
 * Builds the booking confirmation page from the extras in the hosting activity's intent, then lets
 * the user go back or submit the booking. initData copies the extras into fields, with three flags
 * deciding whether the count, time and store values are read at all. initView wires the two
 * buttons and calls initDefData, which fills the text views and hides the rows whose flag is not
 * 1. initService then lays out the chosen services as wrapping rows of buttons. callBack opens a
 * result page, and onActivityResult decides from that page's isSuccess extra where to go next.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.reserve;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.CommContainerFramgentActivity;
import cn.ixritia.mmi.mbox_lxnz.task.ReserveSubmitTask;

import com.melsafen.mboxlibrary.MBoxApplication;
import com.ixritia.mylibrary.utils.IntentUtil;
import com.ixritia.mylibrary.utils.StringUtil;
import com.ixritia.mylibrary.utils.ToastUtil;

/**
 * 预约信息确认
 */
public class ReserveMakeSureActivity extends BaseFragment implements View.OnClickListener{
	
	TextView nameText,mobileText,numText,timeText,storeText,bzText,serNamText;
	private View scroll;
	String serviceName;
	int reserveId;
	/**
	 * Each of these three flags only counts as on when it equals 1. Any other value, including the
	 * default 0 when the extra is absent, hides the matching rows and leaves the matching values
	 * unread.
	 */
	int bookCountFlag;
	int bookTimeFlag;
	int storeFlag;
	String name;
	String mobile;
	String selNum;
	String selTime;
	String selService;
	String msg;
	String selStoreName;
	String selStoreAddress;
	int selStoreId;
	

	@Override
	public void initData() {
		super.initData();
		serviceName = getActivity().getIntent().getStringExtra("serviceName");
		reserveId = getActivity().getIntent().getIntExtra("reserveId",-1);
		if(reserveId==-1){//判断拿到相应的ID值后 进行操作
			ToastUtil.showToast(getActivity(), "系统异常，请稍后再试！");
		}else{
			bookCountFlag = getActivity().getIntent().getIntExtra("bookCountFlag",0);
			bookTimeFlag = getActivity().getIntent().getIntExtra("bookTimeFlag",0);
			storeFlag = getActivity().getIntent().getIntExtra("storeFlag",0);
			name = getActivity().getIntent().getStringExtra("Myname");
			mobile = getActivity().getIntent().getStringExtra("mobile");
			// When the flag is not 1, selNum stays null, and that null is what the submit task
			// receives.
			if(bookCountFlag==1){
				selNum = getActivity().getIntent().getStringExtra("selNum");
			}
			if(bookTimeFlag==1){
				selTime = getActivity().getIntent().getStringExtra("selTime");
			}
			selService = getActivity().getIntent().getStringExtra("selService");
			if(storeFlag==1){
				selStoreName = getActivity().getIntent().getStringExtra("selStoreName");
				selStoreId = getActivity().getIntent().getIntExtra("selStoreId",-1);
				// A missing store id (default -1) shows an error toast and returns at once.
				// selStoreAddress and msg are then never read and stay null.
				if(selStoreId==-1){
					ToastUtil.showToast(getActivity(), "系统异常，请稍后再试！");
					return;
				}
				selStoreAddress = getActivity().getIntent().getStringExtra("selStoreAddress");
			}
			
			msg = getActivity().getIntent().getStringExtra("msg");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layoutID = R.layout.mbox_t_complex_reserve_form_makesure;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void initView(View rootView) {
		super.initView(rootView);
		rootView.findViewById(R.id.makesure_backe_btn).setOnClickListener(this);
		rootView.findViewById(R.id.makesure_sub_btn).setOnClickListener(this);
		scroll = rootView.findViewById(R.id.scroll_layout);
		initDefData(rootView);
	}

	@Override
	public void setView() {
		super.setView();
		updateTitleName("预约信息确认");
		updateTitleLeftButtonView();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.makesure_backe_btn:
			popBackToLastPage();
			break;
		case R.id.makesure_sub_btn:
			// The task receives every value gathered in initData. If storeFlag is not 1,
			// selStoreId is the int field default 0 and the optional strings are null.
			ReserveSubmitTask reserveSubmitTask = new ReserveSubmitTask(this, reserveId,
					selTime, selNum, name, selStoreId, msg,mobile, selService);
			reserveSubmitTask.execute();
			break;
		default:
			break;
		}
		// The base click handling runs after the switch for every view, including the two buttons
		// handled above.
		super.onClick(v);
	}
	
	private void initDefData(View layout){//组建当前数据
		
		nameText = (TextView) layout.findViewById(R.id.name_text);
		mobileText = (TextView) layout.findViewById(R.id.mobile_text);
		numText = (TextView) layout.findViewById(R.id.num_text);
		timeText = (TextView) layout.findViewById(R.id.time_text);
		storeText = (TextView) layout.findViewById(R.id.address_text);
		bzText = (TextView) layout.findViewById(R.id.beizhu_edt);
		serNamText = (TextView) layout.findViewById(R.id.reserve_name);
		
		if(StringUtil.isNotBlank(serviceName)){
			serNamText.setText(serviceName);
		}
		if(StringUtil.isNotBlank(name)){
			nameText.setText(name);
		}
		
		if(StringUtil.isNotBlank(mobile)){
			mobileText.setText(mobile);
		}
		
		// With the flag on, a blank selNum leaves numText with its layout text. With the flag off,
		// the label, divider line and value views are all removed from the layout.
		if(bookCountFlag == 1){
			if(StringUtil.isNotBlank(selNum)){
				numText.setText(selNum);
			}
		}else{
			layout.findViewById(R.id.num_text_notice_line).setVisibility(View.GONE);
			layout.findViewById(R.id.num_text).setVisibility(View.GONE);
			layout.findViewById(R.id.num_text_notice).setVisibility(View.GONE);
		}
		
		if(bookTimeFlag == 1){
			if (StringUtil.isNotBlank(selTime)) {
				timeText.setText(selTime);
			}
		}else{
			layout.findViewById(R.id.sel_time_notice_line).setVisibility(View.GONE);
			layout.findViewById(R.id.sel_time_notice).setVisibility(View.GONE);
			layout.findViewById(R.id.time_text).setVisibility(View.GONE);
		}
		
		
		
		if(storeFlag ==1){
			// The row is filled if either part is present. A missing part is replaced by an empty
			// string so that "null" is never shown. For example, name "A" with no address gives
			// "A\t\t".
			if(StringUtil.isNotBlank(selStoreName)||StringUtil.isNotBlank(selStoreAddress)){
				storeText.setText((selStoreName==null?"":selStoreName)+"\t\t"+(selStoreAddress==null?"":selStoreAddress));
			}
		}else{
			layout.findViewById(R.id.my_notice_line).setVisibility(View.GONE);
			layout.findViewById(R.id.my_notice).setVisibility(View.GONE);
			layout.findViewById(R.id.address_text).setVisibility(View.GONE);
		}
		
		if(StringUtil.isNotBlank(msg)){
			bzText.setText(msg);
		}
		
		//服务
		initService(selService,layout);
		
	}

	private void initService(String servicefstr,View layout) {
		// selService is a ";"-separated list, and each entry becomes one button. A blank string
		// adds nothing. For example, "Wash;Cut" yields two buttons.
		if(StringUtil.isNotBlank(servicefstr)){
			
			// one is the outer container that new rows are appended to. first is the row currently
			// being filled: it starts as the layout's first_line and is replaced on each wrap.
			LinearLayout one = (LinearLayout) layout.findViewById(R.id.one_line);
			LinearLayout first = (LinearLayout) layout.findViewById(R.id.first_line);
			
			TextView t = (TextView) layout.findViewById(R.id.service_notice);
			Button btn;
			boolean isLine = false;
			TextPaint paint;
			float len;
			float screenWidth = MBoxApplication.screenWidth;
			float width = 0;//当前行已占用的宽度
			String[] ids = servicefstr.split(";");
			for (int i = 0; i < ids.length; i++) {
				if(i==0){
					//得出文本框描述的长度
					paint = t.getPaint();
					len = paint.measureText(t.getText().toString());
					// On the first pass, the running width starts as the measured width of the
					// service label plus 40dp, because the label shares the first row with the
					// buttons.
					width = len+40*MBoxApplication.density;
					
				}
				btn = new Button(getActivity());
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				
				btn.setTextColor(getResources().getColorStateList(R.color.color_white));
				btn.setBackgroundResource(R.color.color_blue);
				btn.setGravity(Gravity.CENTER);
				btn.setPadding((int)(10*MBoxApplication.density), (int)(10*MBoxApplication.density), (int) (10*MBoxApplication.density), (int) (10*MBoxApplication.density));
				// Each button normally gets a 20dp left margin, which is why 20dp is added to the
				// width along with the text length.
				param.setMargins(((int) (20*MBoxApplication.density)), 0, 0, 0);
				paint = btn.getPaint();
				btn.setText(ids[i].toString());
				len = paint.measureText(ids[i]);
				// Worked example at density 2 with screenWidth 720: a 100px label gives 180. A
				// 60px button makes it 180+40+60=280, and since 280+100=380 fits, the button stays
				// on the row. If the width reaches 680, then 680+100=780 is over 720, so a new row
				// is started.
				width = width+20*MBoxApplication.density+len;
				//超出屏幕宽度时换行
				if((width+50*MBoxApplication.density)>screenWidth){
					first = new LinearLayout(getActivity());
					LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					param1.setMargins(0, (int) (10*MBoxApplication.density), 0, 0);
					one.addView(first,param1);
					// The new row starts at 40dp plus the moved button, without the label's width.
					width = 40*MBoxApplication.density+20*MBoxApplication.density+len;
					isLine = true;
				}
				// Only the first button placed on a newly created row loses its left margin.
				// isLine is cleared straight away so that later buttons keep the 20dp margin.
				if(isLine){
					param.setMargins(0, 0, 0, 0);
					isLine = false;
				}
				first.addView(btn,param);
			}
			
		}
	}
	
	/**
	 * Opens the container activity for a result with fixed type and sub_type extras. An orderId is
	 * added only for success.
	 */
	public void callBack(String result,String orderId) {
		Intent i = new Intent(getActivity(),CommContainerFramgentActivity.class);
		i.putExtra("type", 0);
		i.putExtra("sub_type", 15);
		// Only the exact string "okay" counts as success. A null result would throw a
		// NullPointerException here.
		if(result.equals("okay")){
			i.putExtra("isSuccess", true);
			i.putExtra("orderId", orderId);
		}else{
			i.putExtra("isSuccess", false);
		}
		IntentUtil.intentToActivityForResultFromFragment(this, i, true, 0);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data intent skips both branches, so only the base handling runs.
		if(data!=null){
			boolean isSuccess = data.getBooleanExtra("isSuccess", false);
			// A false or missing isSuccess returns to the previous page. True opens the container
			// activity with type -1 and from 8.
			if(!isSuccess){//系统出错的时候下一个的界面的按钮
				popBackToLastPage();
			}else{
				Intent to = new Intent(getActivity(), CommContainerFramgentActivity.class);
				to.putExtra("type", -1);
				to.putExtra("from", 8);
				IntentUtil.intentToActivityFromFragment(this, to, true);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
