/*
 * Shows a search bar as wide as the screen below an anchor, and focuses its text field and toggles
 * the soft keyboard while the view is set up. Pressing the keyboard's search action sends the
 * typed text to OnSearchListener.onActionClickSearch. afterTextChanged forwards the edited text to
 * onTextChangeSearch. Both skip text that StringUtil.isNull flags, and both do nothing when no
 * listener is set. The cancel text dismisses the window.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.popwindow.product;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cm.yicha.mmi.comm.view.ClearEditText;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.popwindow.BasePopWindow;

import com.melsafen.mboxlibrary.MBoxApplication;
import com.ixritia.mylibrary.utils.StringUtil;

public class ProductSearchWindow extends BasePopWindow implements TextView.OnEditorActionListener,TextWatcher{
	
	private ClearEditText searchEditText;
	private TextView searchCancel;
	
	/**
	 * Optional: each callback that uses it checks it for null first.
	 */
	private OnSearchListener onSearchListener;
	
	/**
	 * <p>Description : 构造函数</p>
	 * @param context 上下文
	 */
	public ProductSearchWindow(Context context) {
		super(context);
	}
	
	/**
	 * <p>Description : 设置搜索监听</p>
	 * @param onSearchListener 搜索实现接口
	 */
	public void setSearchListener(OnSearchListener onSearchListener) {
		this.onSearchListener = onSearchListener;
	}
	
	@Override
	protected void createPopWindow() {
		super.createPopWindow();
		windowView = inflater.inflate(R.layout.product_search_page, null);
		// The width is the screen width held by MBoxApplication, and the height wraps the bar's
		// content.
		mPopupWindow = new PopupWindow(windowView, MBoxApplication.screenWidth, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new PaintDrawable(TRANSTANT_COLOR));
		mPopupWindow.update();
	}
	
	@Override
	public void initView(View rootView) {
		super.initView(rootView);
		searchCancel = (TextView) rootView.findViewById(R.id.tv_search_cancle);
		searchEditText = (ClearEditText) rootView.findViewById(R.id.et_product_search);
	}
	
	/** 设置界面显示 */
	@Override
	public void setView() {
		super.setView();
		
		// Focus is requested before the keyboard is toggled so typed input lands in the search
		// field.
		searchEditText.requestFocus();
		searchEditText.setFocusable(true);
		
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard: it is shown if hidden and hidden if shown. A second
		// setView while the keyboard is up would therefore hide it.
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/** 设置view的监听事件 */
	@Override
	public void setViewListener() {
		super.setViewListener();
		
		searchCancel.setOnClickListener(this);
		
		searchEditText.setOnEditorActionListener(this);
	}
	
	@Override
	public void showAsDropDown(View anchorView, View clickView) {
		super.showAsDropDown(anchorView, clickView);
		if (mPopupWindow!=null&&!mPopupWindow.isShowing()) {
			mPopupWindow.showAsDropDown(anchorView, 0, 0);
		}
	}
	
	/** 按钮点击事件 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.equals(searchCancel)) {
			popWindowDismiss();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Other actions, such as done or next, fall through to false, so the editor keeps its
		// default behaviour for them.
		if (actionId==EditorInfo.IME_ACTION_SEARCH) {
			//执行搜索操作
			String searchString = searchEditText.getText().toString();
			// Returning true marks the search as consumed. Empty text or a missing listener
			// returns false and leaves the action to the editor's default handling.
			if (!StringUtil.isNull(searchString)&&onSearchListener != null) {
				onSearchListener.onActionClickSearch(searchString);
				return true;
			}else {
				return false;
			}
		}
		return false;
	}

	/**
	 * Required by TextWatcher; nothing happens before a change.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	
	/**
	 * Required by TextWatcher; nothing happens during a change.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Each completed edit passes the whole current text, not just the changed part, unless
		// StringUtil.isNull flags it.
		String searchString = s.toString();
		if (!StringUtil.isNull(searchString) && onSearchListener!=null) {
			onSearchListener.onTextChangeSearch(searchString);
		}
	}
	
	/**
	 * Two entry points: one for an explicit search action, and one for live updates as the text
	 * changes.
	 */
	public interface OnSearchListener{
		public void onActionClickSearch(String searchString);
		public void onTextChangeSearch(String searchString);
	}
}
