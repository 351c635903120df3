/*
 * Shows the outcome page after a booking submission, choosing the success or error layout from the
 * isSuccess intent extra. On success it displays the orderId extra in a coloured span. Clicking
 * the view with id show_left passes isSuccess back through setResult before returning.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.reserve;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;

public class SubNoticeActivity extends BaseFragment implements View.OnClickListener {

	boolean isSuccess;
	View layout;

	@Override
	public void initData() {
		super.initData();
		// A missing extra counts as failure. isSuccess must already be set when onCreateView runs,
		// or the error layout is chosen.
		isSuccess = getActivity().getIntent().getBooleanExtra("isSuccess", false);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		if(isSuccess){
			layoutID = R.layout.mbox_t_complex_reserve_sub_success;
		}else{
			layoutID =R.layout.mbox_t_complex_reserve_sub_error;
		}
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void initView(View rootView) {
		super.initView(rootView);
		if(isSuccess){
			TextView id = (TextView) rootView.findViewById(R.id.order_id);
			// A missing orderId extra is concatenated as the text "null".
			id.setText(Html.fromHtml("预约编号 : <font color='#F25C54'>"+getActivity().getIntent().getStringExtra("orderId")+"</font>"));
		}
	}
	
	@Override
	public void setView() {
		super.setView();
			if (isSuccess) {
				updateTitleName("预约成功");
			}else{
				updateTitleName("出错啦");
													
			}
			updateTitleLeftButtonView();
	}

	@Override
	public void onClick(View view) {
		
		Intent intent = new Intent();
		
		switch (view.getId()) {
		case R.id.show_left:
			// The same flag is handed back so the caller can tell success from failure.
			// ReserveMakeSureActivity reads this key in onActivityResult.
			intent.putExtra("isSuccess", isSuccess);
			activity.setResult(0, intent);
			popBackToLastPage();
			break;

		}

	}
}
