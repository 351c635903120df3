/*
 * Touch handler for a ViewPager that turns a short tap into itemClick on the listener and stops
 * the parent view from intercepting drags. With fewer than two pages it consumes every touch, so
 * the pager cannot be swiped.
 */
package cm.yicha.mmi.comm.view.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.ixritia.mylibrary.utils.MLogUtil;

public class ViewPagerOnTouchListener implements View.OnTouchListener {
	private int mNum;// 页数
	/**
	 * Holds the x coordinate recorded on the last down event.
	 */
	private float lastTime = 0;
	private ItemClickListener listener;

	public ViewPagerOnTouchListener(int mNum) {
		super();
		this.mNum = mNum;
	}

	public void setListener(ItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouch(View viewPager, MotionEvent event) {
		if (mNum < 2) { // 如果只有一个Item，禁用ViewPager的触摸效果
			return true;
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// There is no break here: the down event falls through so that the parent is told
				// not to intercept from the very first touch.
				lastTime = event.getX();
			case MotionEvent.ACTION_MOVE: // 禁止父容器拦截Touch事件
				MLogUtil.e("viewpager", "调用滑动翻页");
				if (viewPager != null) {
					ViewParent parent = viewPager.getParent();
					if (parent != null) {
						parent.requestDisallowInterceptTouchEvent(true);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				float temp = event.getX();
				// A horizontal movement of at most 10 px counts as a tap: down at 100 and up at
				// 108 gives a difference of 8, so itemClick fires.
				if (Math.abs(lastTime - temp) <= 10) {
					if (listener != null) {
						listener.itemClick();
					}
				}
			// Reached both by a cancel and by falling through from an up event, so the parent may
			// intercept again in either case.
			case MotionEvent.ACTION_CANCEL: // 恢复父容器拦截Touch事件
				if (viewPager != null) {
					ViewParent parent = viewPager.getParent();
					if (parent != null) {
						parent.requestDisallowInterceptTouchEvent(false);
					}
				}
				break;
			default:
				break;
			}
			// Returning false leaves the events to the pager itself, so swiping still works.
			return false;
		}
	}
}
