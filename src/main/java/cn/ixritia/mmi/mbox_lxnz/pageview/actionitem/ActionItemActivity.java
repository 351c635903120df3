/*
 * Activity base that stacks ActionItemView rows in one body layout. initView runs the parent setup
 * and empties actionViewsLayout. It then calls the setActionItemView hook so subclasses can fill
 * listActionViews, and inflates the body. Each row's content view is added to the body and indexed
 * by type, and the body is placed in actionViewsLayout when that layout is set.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.actionitem;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.RefreshListViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *    具备下拉刷新和上拉加载更多的listview为父版面
 *        
 * */
public class ActionItemActivity extends RefreshListViewActivity implements View.OnClickListener
{
    protected  List<ActionItemView>         listActionViews     = new ArrayList<ActionItemView>();
    
    /**
     * Keyed by item type, so a second row of the same type replaces the first in this map,
     * although both views stay in the body.
     */
    protected  Map<ActionItemView.ActionItemType,ActionItemView> actionItemVies  = new HashMap<ActionItemView.ActionItemType,ActionItemView>();

    protected RelativeLayout actionViewsLayout;
    
    private LinearLayout bodyLayout;
      
	@Override
	public void initView()
	{
		super.initView();
		// Emptied before rebuilding so a repeated initView does not leave the previous body in
		// place.
		if (actionViewsLayout != null)
			actionViewsLayout.removeAllViews();
		
	    setActionItemView();
	    initActionBodyLayout();
		addBodyView(); 
		addActionViews();
	}
	
	/**
	 * Inflated without a parent; bodyLayout is attached only later, in addActionViews.
	 */
	private void initActionBodyLayout()
	{
		LayoutInflater inflater = LayoutInflater.from(ActionItemActivity.this);
		View bodyView = inflater.inflate(R.layout.action_body_layout, null);
		bodyLayout = (LinearLayout) bodyView.findViewById(R.id.ll_body);
	}
	
	private void addBodyView()
	{
		 if(bodyLayout != null)
		 {
			 for(ActionItemView actionItemView : listActionViews)
			 {
				 actionItemVies.put(actionItemView.getActionItemType(),actionItemView);
				 bodyLayout.addView(actionItemView.getContentView()); 
			 }
		 }
	}
	
	/**
	 *        设置需要显示的view
	 * */
	protected void setActionItemView()
	{
		
	}
	 
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
	}
	
	public LinearLayout getBodyLayout()
	{
		return bodyLayout;
	}
	
	private void addActionViews()
	{
		if (actionViewsLayout != null)
			actionViewsLayout.addView(bodyLayout);
	}
}
