/*
 * List page used inside tabbed screens: it inflates its own layout, finds the XListView, and hands
 * it to RefreshListViewFragment through setXListView after the base setup. Item clicks on the list
 * come back to this fragment, and status holds a page type set through setPageStatus.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.basepage;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.ixritia.mylibrary.weight.XListView.XListView;

public class BaseTabPageListFragment extends RefreshListViewFragment {
	/**
	 * list
	 */
	protected XListView tabPageListView;
	/**
	 * status id
	 */
	protected int status;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layoutID = R.layout.activity_tab_page_list;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public void initView(View rootView) {
		super.initView(rootView);
		tabPageListView = (XListView) rootView
				.findViewById(R.id.lv_tab_page_list);
		// 0xffffff has a zero alpha byte, so the divider is fully transparent.
		tabPageListView.setDivider(new ColorDrawable(0xffffff));
	}

	@Override
	public void setViewListener() {
		super.setViewListener();
		tabPageListView.setOnItemClickListener(this);
	}

	@Override
	public void setView() {
		super.setView();
		// Runs after super.setView so the list is handed over only once the base setup is
		// complete.
		setXListView(tabPageListView);
	}

	public void setPageStatus(int status) {
		this.status = status;
	}
}
