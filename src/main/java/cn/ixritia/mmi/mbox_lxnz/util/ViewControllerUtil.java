/*
 * Static helpers for list controls. One sets the price-sort arrow icon from a sort code. The other
 * enables or disables a button and dims its background to match.
 */
package cn.ixritia.mmi.mbox_lxnz.util;

import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.melsafen.mboxlibrary.MBoxApplication;

/**
 * 视图相关类
 */
public class ViewControllerUtil {

	//启用状态的alpha
	private static final double ALPHA_ENABLE = 255;
	//禁用状态的alpha
	private static final double ALPHA_NOT_ENABLE = 102;

	/**
	 * 更新价格排序视图的图标显示
	 * 0 不排序  1降序 2升序
	 */
	public static void updateProductPriceSortView(int sort,TextView priceSortView){
		Drawable sortDrawable;
		// Only 1 and 2 show an arrow. Every other code, including 0, shows the neutral price icon.
		switch (sort) {
		case 0:
			sortDrawable = MBoxApplication.getAppContext().getResources().getDrawable(R.drawable.taobao_search_price);
			break;
		case 1:
			sortDrawable = MBoxApplication.getAppContext().getResources().getDrawable(R.drawable.taobao_price_down);
			break;
		case 2:
			sortDrawable = MBoxApplication.getAppContext().getResources().getDrawable(R.drawable.taobao_price_up);
			break;
		default:
			sortDrawable = MBoxApplication.getAppContext().getResources().getDrawable(R.drawable.taobao_search_price);
			break;
		}
		
		// setCompoundDrawables draws with the drawable's current bounds, so they must be set here
		// or the icon may not show.
		sortDrawable.setBounds(0, 0, sortDrawable.getMinimumWidth(), sortDrawable.getMinimumHeight());
		priceSortView.setCompoundDrawables(sortDrawable,null,null,null);
	}
	
	/**
	 * 设置操作按钮状态
	 */
	public static void setActionButtonEnable(Button view,boolean isEnable){
		view.setEnabled(isEnable);
		if (isEnable) {
			// Alpha runs from 0 to 255. Enabled is fully opaque, and disabled is 102/255, about
			// 40%.
			view.getBackground().setAlpha((int) ALPHA_ENABLE);
		}else {
			view.getBackground().setAlpha((int) ALPHA_NOT_ENABLE);
		}
	}
}
