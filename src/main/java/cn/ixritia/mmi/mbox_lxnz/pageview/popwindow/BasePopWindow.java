/*
 * Base for popup windows that dim a background view while they are open. The constructor runs the
 * hooks in a fixed order: initData, createPopWindow, initView(), initView(windowView), setView,
 * setViewListener, then sendInitHttpRequest. Subclasses fill these in. createPopWindow must set
 * mPopupWindow and windowView for the later steps to see them. showAsDropDown only records and
 * fades in the background, and onDismiss fades it back out.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import com.ixritia.mylibrary.activitycontroller.ViewControllerListener;

public class BasePopWindow implements ViewControllerListener, View.OnClickListener, PopupWindow.OnDismissListener {
	protected View windowView;
	protected PopupWindow mPopupWindow;
	protected Context context;
	protected int windowWidth; // 下拉框的宽度
	protected LayoutInflater inflater;
	protected static int TRANSTANT_COLOR = 0;
	protected View windowBg;

	public BasePopWindow(Context context) {
		// With a null context the constructor returns at once: no hook runs and every field stays
		// null.
		if (context == null) {
			return;
		}
		this.context = context;
		inflater = LayoutInflater.from(context);
		initData();
		createPopWindow();
		initView();
		initView(windowView);
		setView();
		setViewListener();
		sendInitHttpRequest();
	}

	public void showAsDropDown(View parent, View bg) {
		this.windowBg = bg;
		// Here the popup itself is not shown; only the background animates.
		categoryParentShowAlpha(windowBg);
	}

	public void popWindowDismiss() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	protected void categoryParentShowAlpha(final View v) {
		// Fades from transparent to 70% opacity over 300 ms, and fillAfter keeps the 70% after the
		// animation ends.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 0.7f);
		alphaAnimation.setDuration(300);
		alphaAnimation.setFillAfter(true);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// The view is made visible at the start so the fade-in can be seen.
				if (v != null)
					v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		if (v != null)
			v.startAnimation(alphaAnimation);
	}

	protected void categoryParentDismissAlpha(final View v) {
		if (v != null) {
			// Reverses the fade-in. At the end the view becomes INVISIBLE, so it stops drawing but
			// keeps its layout space.
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.7f, 0f);
			alphaAnimation.setDuration(300);
			alphaAnimation.setFillAfter(true);
			alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (v != null)
						v.setVisibility(View.INVISIBLE);
				}
			});
			v.startAnimation(alphaAnimation);
		}
	}

	protected void createPopWindow() {
	}

	@Override
	public void initView() {
	}

	@Override
	public void initView(View rootView) {
	}

	@Override
	public void setView() {
	}

	@Override
	public void setViewListener() {
		// The listener is set only if createPopWindow has already built the window.
		if (mPopupWindow != null)
			mPopupWindow.setOnDismissListener(this);
	}

	@Override
	public void setViewEnable(boolean enable) {
	}

	@Override
	public void initData() {
	}

	@Override
	public void refreshData() {
	}

	@Override
	public void setModelView() {
	}

	@Override
	public void sendInitHttpRequest() {
	}

	@Override
	public void hideKeyBoard() {
	}

	@Override
	public void showKeyBoard() {
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void onDismiss() {
		// windowBg is null if showAsDropDown never ran; categoryParentDismissAlpha then does
		// nothing.
		categoryParentDismissAlpha(windowBg);
	}
}
