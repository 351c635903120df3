/*
 * Keeps a label and a container in step with a ViewPager: each selected page writes its item's
 * name into the text view, and each scroll callback invalidates the container.
 */
package cm.yicha.mmi.comm.view.listener;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.model.ComplexModel;

import java.util.List;

/**
 * 当ViewPager中页面的状态发生改变时调用
 * 
 */
public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
    public MyOnPageChangeListener(View viewPagerContainer, TextView viewPagerText, List<ComplexModel> mData) {
        this.viewPagerContainer = viewPagerContainer;
        this.viewPagerText = viewPagerText;
        this.mData = mData;
    }
    
    private View viewPagerContainer;
    private TextView viewPagerText;
    private List<ComplexModel> mData;
    
    @Override
    public void onPageSelected(int position) {
        if (viewPagerText != null) {
            // The position indexes mData directly, with no wrap-around, so the pager must not have
            // more pages than the list has items.
            viewPagerText.setText(mData.get(position).name);
        }
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (viewPagerContainer != null) {
            // Invalidated on every scroll callback so that the container redraws while the pages
            // move.
            viewPagerContainer.invalidate();
        }
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
