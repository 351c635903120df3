/*
 * Builds a focusable popup from the address_point_page layout, sized to its content, and shows it
 * below an anchor view shifted 800 pixels to the right. Touches outside the popup close it.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.popwindow.address;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.popwindow.BasePopWindow;

public class AddressPointWindow extends BasePopWindow{

	public AddressPointWindow(Context context) {
		super(context);
	}

	@Override
	protected void createPopWindow() {
		super.createPopWindow();
		
		windowView = inflater.inflate(R.layout.address_point_page, null);
		mPopupWindow = new PopupWindow(windowView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// The background drawable is set alongside setOutsideTouchable because, on older platform
		// versions, a PopupWindow without a background ignores outside touches.
		mPopupWindow.setBackgroundDrawable(new PaintDrawable(TRANSTANT_COLOR));
		mPopupWindow.update();
	}
	
	@Override
	public void showAsDropDown(View anchorView, View clickView) {
		super.showAsDropDown(anchorView, clickView);
		// The show is skipped when the popup was never built or is already on screen, so repeated
		// clicks do not stack it.
		if (mPopupWindow!=null&&!mPopupWindow.isShowing()) {
			mPopupWindow.showAsDropDown(anchorView, 800, 0);
		}
	}
}
