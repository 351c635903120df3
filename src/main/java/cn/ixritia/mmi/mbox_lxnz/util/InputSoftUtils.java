/*
 * Static helpers that hide or show the soft keyboard through the system InputMethodManager. Hiding
 * uses a view's window token, and showing uses focus plus a toggle.
 */
package cn.ixritia.mmi.mbox_lxnz.util;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseActivity;

public class InputSoftUtils {

	// 隐藏输入法软键盘必备属性
	public static void hiddenInputSoft(final FragmentActivity activity, TextView item) {
		 InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
         imm.hideSoftInputFromWindow(item.getWindowToken(), 0);
         
         // Only when the input method reports itself active is the window's soft input mode
         // switched to hidden and its attributes' mode then set to unspecified.
         if (imm.isActive()) {
             activity.getWindow().setSoftInputMode(
                 WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED;
     }  
	}
	
	/**
	 * 隐藏软键盘
	 * @param input
	 * @param activity
	 */
	public static void hideInputSoftAuto(EditText input,BaseActivity activity) {
		// Null arguments make the hide and show helpers return without doing anything instead of
		// throwing.
		if(activity==null||input==null){
			return;
		}
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
	}

	/**
	 * 显示软键盘
	 * @param input
	 * @param context
	 */
	public static void showInputSoftAuto(EditText input,Context context){
		if(context==null||input==null){
			return;
		}
		// Focus is requested first so the keyboard attaches to this field. toggleSoftInput shows
		// the keyboard when it is hidden and hides it when it is shown, so calling this while the
		// keyboard is already up closes it.
		input.requestFocus();
		input.setFocusable(true);
		InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE); 
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
