/*
 * Fragment counterpart of the activity base: initView builds the same type-indexed body of
 * ActionItemView rows. The input-text hooks forward save, clear and restore to every indexed row,
 * keying storage by this fragment's className. setActionItemView empties the list and map, so a
 * subclass override should call super before adding its rows; calling it afterwards would drop
 * them.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.actionitem;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.RefreshListViewFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *    具备下拉刷新和上拉加载更多的listview为父版面
 *        
 * */
public class ActionItemFragment extends RefreshListViewFragment
{
    protected  List<ActionItemView>         listActionViews     = new ArrayList<ActionItemView>();
    
    protected  Map<ActionItemView.ActionItemType,ActionItemView> actionItemVies  = new HashMap<ActionItemView.ActionItemType,ActionItemView>();

    protected RelativeLayout actionViewsLayout;
    
    private LinearLayout bodyLayout;
      
	@Override
	public void initView(View view)
	{
		super.initView(view);
		
		if (actionViewsLayout != null)
			actionViewsLayout.removeAllViews();
	    setActionItemView();
	    initActionBodyLayout();
		addBodyView(); 
		addActionViews();
	}
	
	private void initActionBodyLayout()
	{
		LayoutInflater inflater = LayoutInflater.from(getActivity());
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
		// Clearing lets initView run again without rows from the previous run being added a second
		// time.
		listActionViews.clear();
		actionItemVies.clear();
	}
	 
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
	}
	
	protected LinearLayout getBodyLayout()
	{
		return bodyLayout;
	}
	
	private void addActionViews()
	{
		if (actionViewsLayout != null)
			actionViewsLayout.addView(bodyLayout);
	}
	
        @Override
        protected void saveInputText()
        {
            // Only rows in the map are saved, one per type. HashMap iteration order is
            // unspecified, which is harmless since each row writes its own key.
            for(ActionItemView actionView : actionItemVies.values())
            {
                actionView.saveInputText(className);
            } 
        }
        
        @Override
        protected void clearInputText()
        {
            // Writes an empty value under each row's key, including rows with no input field.
            for(ActionItemView actionView : actionItemVies.values())
            {
                actionView.clearLocalInputText(className);
            } 
        }
        
        @Override
        protected void setInputText()
        {
            // Restores each row's stored text; a row whose stored value StringUtil.notNull rejects
            // keeps what it shows.
            for(ActionItemView actionView : actionItemVies.values())
            {
                actionView.setInputText(className);
            } 
        }
}
