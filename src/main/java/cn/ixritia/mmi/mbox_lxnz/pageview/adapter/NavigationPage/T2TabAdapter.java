/*
 * Builds a horizontal tab strip of TabViews, each a fifth of the screen wide and tagged with its
 * index. A tap marks that tab selected, reports the index to the TabClickListener and stores it as
 * currentPosition. When a drag ends, validate rounds the scroll offset to the nearest tab, and
 * scrollToPosition picks a target that keeps the current tab on screen.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.adapter.NavigationPage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t2.T2_Main;
import cn.ixritia.mmi.mbox_lxnz.view.TabView;

import com.melsafen.mboxlibrary.MBoxApplication;
import com.melsafen.mboxlibrary.model.config.TabModel;

import java.util.ArrayList;
import java.util.List;

public class T2TabAdapter implements View.OnClickListener {

	private T2_Main context;
	private HorizontalScrollView scrollView;
	private LinearLayout container;
	private List<TabView> itemViews;
	private int everyWidth;
	private int itemHalf;
	private int currentPosition=0;
	
	public T2TabAdapter(T2_Main context,HorizontalScrollView scrollView){
		this.scrollView=scrollView;
		this.context=context;
		container=(LinearLayout)scrollView.findViewById(R.id.tab_container);
	}
	public void setOntabItemClickListener(TabClickListener itemClick){
		this.itemClick=itemClick;
	}
	public void create(List<TabModel> tabs){
		scrollView.setOnTouchListener(onTouch);
		
		if(itemViews==null){
			itemViews=new ArrayList<TabView>();
		}else{
			itemViews.clear();
		}
		// Five tabs fit across the screen; for example, a 1080 px screen gives everyWidth 216 and
		// itemHalf 108.
		everyWidth=MBoxApplication.screenWidth/5;
		itemHalf=everyWidth/2;
		for(int i = 0;i<tabs.size();i++){
			Bitmap bmp=BitmapFactory.decodeResource(context.getResources(), R.drawable.t2_tab_first_page_icon);
			String name=tabs.get(i).getName();
			TabView tv=new TabView(context);
			tv.setWidth(everyWidth);
			tv.setHeight(60);
			tv.setTabName(name);
			tv.setBmp(bmp);
			
			itemViews.add(tv);
			tv.setTag(i);
			tv.setOnClickListener(this);
			
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(everyWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			param.gravity=Gravity.CENTER_VERTICAL;
			container.addView(tv, param);
		}
	}
	
	public void clearSelectedState() {
	}
	
	/**
	 * Rounds the scroll offset to the nearest tab. With everyWidth 216, scrollX 550 gives n 2 and
	 * a remainder of 118, which is over 108, so n becomes 3; scrollX 500 leaves a remainder of 68,
	 * so n stays 2.
	 */
	private void validate() {
		int scroll_X = scrollView.getScrollX();
		int n = scroll_X / everyWidth;
		int digital = scroll_X - (everyWidth * n);
		if (digital > itemHalf) {
			n++;
		}
		scrollToPosition(n);
	}

	private void scrollToPosition(int position) {
		// If the current tab lies within the five tabs starting at position, the strip snaps
		// there; otherwise it scrolls to put the current tab at the left edge. For example, with
		// current 5, position 3 scrolls to 648, and position 7 scrolls to 1080.
		if(position<=currentPosition&&(position+5)>=currentPosition)
		{
			scrollView.smoothScrollTo(everyWidth * position, 0);
		}else{
			if(currentPosition<position){
				scrollView.smoothScrollTo(currentPosition*everyWidth, 0);
			}else if(currentPosition>(position+4)){
				scrollView.smoothScrollTo(currentPosition*everyWidth, 0);
			}
		}
		
	}

	private View.OnTouchListener onTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning true on ACTION_UP consumes the event, so the scroll view's own handling of
			// the up event is skipped and only the snap scroll runs.
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				validate();
				return true;
			}
			return false;
		}
	};
	
	private TabClickListener itemClick;
	public interface TabClickListener{
		public void itemClick(int position);
	}
	
	@Override
	public void onClick(View v) {
		// With no listener set, taps neither change the selection nor update currentPosition.
		if(itemClick!=null){
			int index=(Integer)v.getTag();
			changeSelectedState(index);
			itemClick.itemClick(index);
			currentPosition=index;
		}
	}
	
	public void changeSelectedState(int position) {
		for(TabView view:itemViews){
			view.setSelected(false);
		}
		itemViews.get(position).setSelected(true);
	}
}
