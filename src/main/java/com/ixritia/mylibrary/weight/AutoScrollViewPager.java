/*
 * Advances the pager to the next page every three seconds while it is attached to a window,
 * wrapping from the last page to the first. scrollTask reposts itself; attaching starts it and
 * detaching stops it. A touch-down pauses it, and lifting the finger restarts the full
 * three-second wait.
 */
package com.ixritia.mylibrary.weight;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 显示在窗口上时定时自动翻到下一页的ViewPager，手指按住时暂停
 */
public class AutoScrollViewPager extends ViewPager {

    private static final long INTERVAL = 3000;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // Example with 4 pages: from page 3, (3+1)%4 = 0. With one page or no adapter
                // nothing moves, but the task still reschedules itself.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            // Reposting here is what keeps the cycle going; nothing else schedules the next step.
            postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(scrollTask, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super so the self-reposting loop stops once the view leaves the window.
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(scrollTask);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Removed first so that repeated up or cancel events cannot leave two copies
                // queued, which would double the paging rate.
                removeCallbacks(scrollTask);
                postDelayed(scrollTask, INTERVAL);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
