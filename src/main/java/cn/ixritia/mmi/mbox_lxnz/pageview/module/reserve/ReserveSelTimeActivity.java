/*
 * Fragment screen for picking a booking slot. initData reads the date range and slot labels from
 * the host activity's intent, and setView shows them. Clicks on the day field and the two radio
 * buttons update selDate and selHalf, and each change is redrawn by showResult. The finish button
 * returns the result only once a half-day is chosen.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.reserve;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;

import com.ixritia.mylibrary.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 选择预约时间：在 startTime 至 endTime（yyyy-MM-dd）之间选一天，再选上午或下午（am、pm 为其时段），
 * 确定后以 "time" 交回预约表单
 */
public class ReserveSelTimeActivity extends BaseFragment {
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	private Calendar startDate;
	private Calendar endDate;
	private Calendar selDate;
	private String am;
	private String pm;
	/**
	 * 选中的时段，未选时为 null
	 */
	private String selHalf;

	private TextView dayTv;
	private RadioButton amBtn;
	private RadioButton pmBtn;
	private TextView resultTv;

	@Override
	public void initData() {
		super.initData();
		Intent intent = getActivity().getIntent();
		startDate = parseDate(intent.getStringExtra("startTime"));
		// 已过去的日子不能约，最早从今天起
		Calendar today = parseDate(DATE_FORMAT.format(new Date()));
		if (startDate.before(today)) {
			startDate = today;
		}
		endDate = parseDate(intent.getStringExtra("endTime"));
		am = intent.getStringExtra("am");
		pm = intent.getStringExtra("pm");
		// The picker works on a copy, so changing selDate never moves startDate, which stays the
		// picker's minimum.
		selDate = (Calendar) startDate.clone();
	}

	/**
	 * 解析不了时取今天
	 */
	private Calendar parseDate(String date) {
		// The calendar starts at the current moment. A ParseException leaves it there, time of day
		// included.
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(DATE_FORMAT.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calendar;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layoutID = R.layout.mbox_t_complex_reserve_sel_time;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void initView(View rootView) {
		super.initView(rootView);
		dayTv = (TextView) rootView.findViewById(R.id.day);
		amBtn = (RadioButton) rootView.findViewById(R.id.sel_am);
		pmBtn = (RadioButton) rootView.findViewById(R.id.sel_pm);
		resultTv = (TextView) rootView.findViewById(R.id.sel_result);
	}

	@Override
	public void setView() {
		super.setView();
		updateTitleName("选择预约时间");
		updateTitleLeftButtonView();
		titleRightButton.setText(R.string.finish);
		titleRightButton.setVisibility(View.VISIBLE);
		// trim drops the trailing space when am or pm is empty, so the button then shows only its
		// label.
		amBtn.setText(("上午 " + am).trim());
		pmBtn.setText(("下午 " + pm).trim());
		showResult();
	}

	@Override
	public void setViewListener() {
		super.setViewListener();
		dayTv.setOnClickListener(this);
		amBtn.setOnClickListener(this);
		pmBtn.setOnClickListener(this);
	}

	private void showResult() {
		String day = DATE_FORMAT.format(selDate.getTime());
		dayTv.setText(day);
		resultTv.setText(selHalf == null ? "" : day + " " + selHalf);
	}

	private void showDatePicker() {
		DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				selDate.set(year, month, dayOfMonth);
				showResult();
			}
		}, selDate.get(Calendar.YEAR), selDate.get(Calendar.MONTH), selDate.get(Calendar.DAY_OF_MONTH));
		// 只能选预约开始到结束之间的日子
		dialog.getDatePicker().setMinDate(startDate.getTimeInMillis());
		dialog.getDatePicker().setMaxDate(endDate.getTimeInMillis());
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(dayTv)) {
			showDatePicker();
		} else if (v.equals(amBtn) || v.equals(pmBtn)) {
			// The chosen half is the button's full text, label and hours together, and showResult
			// puts it after the day.
			selHalf = ((RadioButton) v).getText().toString();
			showResult();
		} else if (v.equals(titleRightButton)) {
			// Without a half-day the screen stays open. The date always has a value, because
			// selDate starts at startDate.
			if (selHalf == null) {
				ToastUtil.showToast(activity, "请选择上午或下午");
				return;
			}
			Intent intent = new Intent();
			// The returned time is exactly what resultTv shows: the day, one space, then the
			// chosen button's text.
			activity.setResult(Activity.RESULT_OK, intent.putExtra("time", resultTv.getText().toString()));
			popBackToLastPage();
		} else {
			// Any other view falls through to the base class handler.
			super.onClick(v);
		}
	}

}
