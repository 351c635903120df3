/*
 * Placeholder content fragment that shows a title bar with its left button. The title is the name
 * of the tab passed in the "tab" argument, or a fixed fallback text.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t1;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;

import com.melsafen.mboxlibrary.model.config.TabModel;

@SuppressLint("ValidFragment")
public class DefaultMainContentFragment extends BaseFragment implements
		View.OnClickListener {
	TabModel tab;

	String title = "未知类型";

	
	@Override
	public void initData() {
		super.initData();
		Bundle bundle = getArguments();
		// Without arguments, tab stays null and setView falls back to title.
		if (bundle!=null) {
			tab = (TabModel) bundle.getSerializable("tab");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		layoutID = R.layout.mbox_t_nuknow_layout;
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void setView() {
		super.setView();
		updateTitleLeftButtonView();
		// When there is no title view, no text is set at all.
		if (titleName!=null) {
			if (tab==null) {
				titleName.setText(title);
			}else {
				titleName.setText(tab.getName());
			}
		}
	}
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}



}
