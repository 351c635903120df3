/*
 * Shows one dot per ViewPager page in a LinearLayout and highlights the current page.
 * addPositionViews builds the dots, with the first one selected. setListener registers this object
 * with the pager, so onPageSelected recolours the dots on each page change. Colour setters only
 * affect dots that are built or recoloured after the call.
 */
package cn.ixritia.mmi.mbox_lxnz.util;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cm.yicha.mmi.comm.view.CircleView;

import com.ixritia.mylibrary.utils.PxUtil;
import com.ixritia.mylibrary.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The dots are white for the selected page and black for the others, unless the setters change
 * them.
 */
public class PagerPositionViewUtil implements ViewPager.OnPageChangeListener{

	public static final int CIRCLE_RADIUS = 5; //dp
	
	private Context context;
	//放置CirCleView的布局
	private LinearLayout positionLayout;
	//选中的比例颜色
	private int selectColor;
	//默认的颜色
	private int defColor;
	//每个圆点的宽高
	private int circleViewSize;
	private List<CircleView> circleViews;
	
	public PagerPositionViewUtil(Context context, LinearLayout positionLayout) {
		super();
		this.context = context;
		this.positionLayout = positionLayout;
		selectColor = Color.WHITE;
		defColor = Color.BLACK;
		//默认10dp
		circleViewSize = PxUtil.dip2px(context, 10);
		circleViews = new ArrayList<CircleView>();
	}

	public void setSelectColor(String selectColor) {
		// Values rejected by StringUtil.notNull leave the colour unchanged. Color.parseColor
		// throws IllegalArgumentException for strings it cannot parse.
		if (StringUtil.notNull(selectColor)) {
			this.selectColor = Color.parseColor(selectColor);
		}
	}
	
	public void setListener(ViewPager viewPager){
		// setOnPageChangeListener holds one listener, so this replaces any listener already set on
		// the pager.
		viewPager.setOnPageChangeListener(this);
	}

	public void setSelectColor(int selectColor) {
		this.selectColor = selectColor;
	}

	public void setDefColor(String defColor) {
		if (StringUtil.notNull(defColor)) {
			this.defColor = Color.parseColor(defColor);
		}
	}
	
	public void setDefColor(int defColor) {
		this.defColor = defColor;
	}
	
	public void addPositionViews(int size){
		//如果只有一个情况下，不显示
		if (size <= 1) {
			positionLayout.setVisibility(View.GONE);
		}else {
			positionLayout.setVisibility(View.VISIBLE);
		}
		// The list is cleared together with the layout, so changeSelectStatus only touches dots
		// that are currently shown.
		circleViews.clear();
		positionLayout.removeAllViews();
		for (int i = 0; i <= size - 1; i++) {
			//设置大小
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(circleViewSize, circleViewSize);
			//设置颜色
			CircleView circleView = new CircleView(context);
			circleView.setLayoutParams(params);
			if (i == 0) {
				circleView.setColor(this.selectColor);
				circleView.setAlpha(false);
			}else {
				circleView.setColor(this.defColor);
				circleView.setAlpha(true);
			}
			positionLayout.addView(circleView);
			circleViews.add(circleView);
		}
	}
	
	/**
	 * 改变CircleView的选中状态
	 *
	 */
	public void changeSelectStatus(int index){
		// An index outside the dot range leaves every dot in the default colour. With no dots
		// built yet, nothing happens.
		for (int i = 0; i <= circleViews.size() - 1; i++) {
			CircleView tempView = circleViews.get(i);
			if (tempView == null) {
				break;
			}
			
			if (i == index) {
				tempView.setColor(this.selectColor);
				tempView.setAlpha(false);
			}else {
				tempView.setColor(this.defColor);
				tempView.setAlpha(true);
			}
		}
	}
	
	
	public LinearLayout getPositionLayout() {
		return positionLayout;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int i) {
		changeSelectStatus(i);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
}
