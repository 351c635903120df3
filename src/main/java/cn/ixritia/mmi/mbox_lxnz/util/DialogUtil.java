/*
 * Keeps one static progress dialog. A show call builds a new dialog only when none exists or the
 * last one is no longer showing, so repeated calls never stack dialogs. Hiding only dismisses it.
 */
package cn.ixritia.mmi.mbox_lxnz.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 等待对话框显示
 *
 */
public class DialogUtil {
	
	private static ProgressDialog mDialog;
	
	public static void showWaittingDailog(Context context,String s){
		if(mDialog == null){
			showDailog(context, s);
		}else{
			if (!mDialog.isShowing()) {
				showDailog(context, s);
			}
		}
	}
	
	private static void showDailog(Context context,String s){
		mDialog = new ProgressDialog(context);
		mDialog.setMessage(s);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}
	
	public static void hideWaittingDailog(){
		if (mDialog!=null) {
			mDialog.dismiss();
		}
	}

}
