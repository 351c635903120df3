/*
 * Shows a drop-down popup half the screen wide whose content is a white RelativeLayout. The layout
 * holds either a centred loading view or a list. showPopup creates the window through initPopup on
 * first use. addLoading and addListView write into layout, so initPopup or showPopup must run
 * before them. Each of the two clears the layout first, so the newer content replaces the older.
 */
package cn.ixritia.mmi.mbox_lxnz.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cm.yicha.mmi.comm.view.LoadingView;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.melsafen.mboxlibrary.MBoxApplication;

public class TypePopupWindow{
	private Context context;
	public RelativeLayout layout;
	private PopupWindow mPopupWindow;
	private LoadingView mLoadingView;
	private ListView typesListView;
	private BaseAdapter adapter;

	
	 public TypePopupWindow(Context context) {
    	this.context = context;
	}

    public void showPopup(View parent) {
        if (mPopupWindow == null) {
            initPopup();
        }

        // Calling this while the popup is already visible does nothing, so it never shows twice.
        if (!mPopupWindow.isShowing()) {
        	mPopupWindow.setFocusable(true);
        	// On older platform versions, a PopupWindow needs a background drawable before outside
        	// touches and the back key will dismiss it.
        	mPopupWindow.setBackgroundDrawable( new BitmapDrawable());
        	mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.showAsDropDown(parent);
        }
    }
    
    public void dismissPopup() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
    public boolean isShowing() {
        if (mPopupWindow != null ) {
            return mPopupWindow.isShowing();
        } else {
            return false;
        }
    }

    public void initPopup() {    	
        layout = new RelativeLayout(context);
        layout.setBackgroundColor(context.getResources().getColor(R.color.color_white));
        // screenWidth is filled in by MBoxApplication.onCreate; on a 1080-pixel screen the popup
        // is 540 wide, with its height fitting the content.
        mPopupWindow = new PopupWindow(layout, MBoxApplication.screenWidth/2, LayoutParams.WRAP_CONTENT);
        mPopupWindow.setAnimationStyle(R.style.PopDownMenu_Right);
    }
    public void addLoading(){
    	mLoadingView = new LoadingView(context, context.getResources().getColor(R.color.color_progress_bar));
		RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		layout.removeAllViews();
		// The loading view is centred in the popup and stays there until removeLoadingView or
		// addListView removes it.
		layout.addView(mLoadingView, param);    	
    }
	/**
	 * 去除loadingView
	 */
	public void removeLoadingView() {
		// Calling this repeatedly is a no-op after the first call, because the reference is
		// cleared.
		if (mLoadingView != null) {
			layout.removeView(mLoadingView);
			mLoadingView = null;
		}
	} 
	public void addListView( BaseAdapter adapter,AdapterView.OnItemClickListener listener){
		typesListView=new ListView(context);
		typesListView.setAdapter(adapter);
		layout.removeAllViews();
		// The list height is fixed at 50 pixels per item, so 6 items give 300 pixels, whatever the
		// row views measure.
		layout.addView(typesListView, LayoutParams.FILL_PARENT, adapter.getCount()*50);
		if (listener != null) {
			typesListView.setOnItemClickListener(listener);
		}
	}
}
