/*
 * Base screen for the app's activities, providing a title bar, a loading indicator, keyboard
 * control, fragment transactions and HTTP callback handling. onCreate does its setup only when a
 * subclass has set layoutID: it sets the layout, calls initData, initView, setTitleBg, setView and
 * setViewListener in that order, then asks mboxLibraryMessage to send two messages through
 * handler. myHandleMessage maps codes 100 and 101 to sendInitHttpRequest and showKeyBoard. Many
 * methods are empty hooks for subclasses, and an optional OnActivityControllerListener takes over
 * back presses and touch events.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.basepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import cm.yicha.mmi.comm.view.LoadingView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.cache.AppContent;
import cn.ixritia.mmi.mbox_lxnz.util.DialogUtil;
import cn.ixritia.mmi.mbox_lxnz.util.InputSoftUtils;

import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.melsafen.mboxlibrary.message.MboxLibraryMessage;
import com.melsafen.mboxlibrary.model.user.UserModel;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.activitycontroller.ViewControllerListener;
import com.ixritia.mylibrary.utils.HttpBitmapUtil;
import com.ixritia.mylibrary.utils.IntentUtil;
import com.ixritia.mylibrary.utils.MLogUtil;
import com.ixritia.mylibrary.utils.StringUtil;
import com.ixritia.mylibrary.utils.ToastUtil;

public class BaseActivity extends FragmentActivity implements ActivityHandle, ViewControllerListener, View.OnClickListener {

	/**
	 * Set to the runtime class name in initData and used as the back stack name for every
	 * transaction that getTransaction adds to the stack.
	 */
	protected String className;

	protected int layoutID;

	protected AppContent appContent;
	protected MBoxAppcontent mBoxAppcontent;

	protected MboxLibraryMessage mboxLibraryMessage;

	protected HttpBitmapUtil httpBitmapUtil;

	protected RelativeLayout titleLayout;
	protected Button titleLeftButton;
	protected Button titleRightButton;
	protected TextView titleName;

	private LoadingView mLoadingView;

	protected OnActivityControllerListener onActivityControllerListener;

	/**
	 * Values 0, 1 and 2 select the left title button's look in updateTitleLeftButtonView; any
	 * other value leaves the button unchanged.
	 */
	protected int titleButtonType;

	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread
	 * constructing the activity; every message goes to myHandleMessage first.
	 */
	protected final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			myHandleMessage(msg);
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// layoutID must already be set when this runs, for example by a subclass field
		// initializer; with 0, no content is set and no hook runs.
		if (layoutID != 0) {
			Intent intent = getIntent();
			int flags = intent.getFlags();
			// If the launch intent brought an existing task to the front, this new instance
			// finishes without building its views.
			if ((Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT & flags) != 0) {
				finish();
			} else {
				// The order matters: the layout must exist before initView looks up views, and
				// initData must create httpBitmapUtil and mboxLibraryMessage before setTitleBg and
				// the two send calls use them.
				setContentView(layoutID);
				initData();
				initView();
				setTitleBg();
				setView();
				setViewListener();
				mboxLibraryMessage.sendInitHttpRequestMessage(handler);
				mboxLibraryMessage.sendShowKeyBoardMessage(handler);
			}
		}
	}

	private static final long TWO_SECOND = 2 * 1000;// 两次延时时间
	/**
	 * Static, so the press timing is shared by every BaseActivity instance.
	 */
	private static long firstTime;// 第一次按back时间
	private static long secondTime;// 第二次按back时间

	/**
	 * Loads the background only when the layout has a title bar and StringUtil.isNull rejects the
	 * title URL held by MBoxAppcontent.
	 */
	protected void setTitleBg() {
		if (titleLayout != null) {
			String titleUrl = MBoxAppcontent.getInstance().getTitleUrl();
			if (!StringUtil.isNull(titleUrl)) {
				httpBitmapUtil.display(titleLayout, titleUrl);
			}
		}
	}

	public void setOnActivityControllerListener(OnActivityControllerListener onActivityControllerListener) {
		this.onActivityControllerListener = onActivityControllerListener;
	}

	protected void myHandleMessage(Message msg) {
		// Codes other than 100 and 101 are ignored; subclasses can override this to handle more.
		switch (msg.what) {
		case 100:
			sendInitHttpRequest();
			break;
		case 101:
			showKeyBoard();
			break;
		}
	}

	/**
	 * Each HTTP outcome re-enables views through setViewEnable, a hook that does nothing here.
	 */
	@Override
	public void httpRequestSuccess(String successMessage, int requestType, BaseAction baseAction) {
		setViewEnable(true);
	}

	@Override
	public void httpRequestFailed(int requestType) {
		ToastUtil.showShortToast(this, R.string.toast_request_failed);
		setViewEnable(true);
	}

	@Override
	public void httpRequestError(String errorMessage, int requestType, BaseAction baseAction) {
		// The server message is shown only when StringUtil.isNull is false for it; views are
		// re-enabled either way.
		if (!StringUtil.isNull(errorMessage)) {
			ToastUtil.showShortToast(this, errorMessage);
		}
		setViewEnable(true);
	}

	@Override
	public void sendInitHttpRequest() {

	}

	@Override
	public void hideKeyBoard() {
		InputSoftUtils.hideInputSoftAuto(getKeyBoadrEditText(), this);
	}

	@Override
	public void showKeyBoard() {
		InputSoftUtils.showInputSoftAuto(getKeyBoadrEditText(), this);
	}

	/**
	 * Returns null here; subclasses override it to supply the field that showKeyBoard and
	 * hideKeyBoard pass to InputSoftUtils.
	 */
	protected EditText getKeyBoadrEditText() {
		return null;
	}

	/**
	 * Looks up the shared title bar ids; on a layout without them the fields stay null, and the
	 * title methods check for that.
	 */
	public void initView() {
		titleLeftButton = (Button) findViewById(R.id.show_left);
		titleRightButton = (Button) findViewById(R.id.show_right);
		titleName = (TextView) findViewById(R.id.text_title);
		titleLayout = (RelativeLayout) findViewById(R.id.title_bar);
	}

	public void setView() {

	}

	public void initView(View rootView) {

	}

	/**
	 * 设置标题标题名称
	 * 
	 * @param name
	 *            标题名称
	 */
	protected void updateTitleName(String name) {
		if (!StringUtil.isNull(name)) {
			if (titleName != null) {
				titleName.setText(name);
			}
		}
	}

	/**
	 * 设置标题标题名称
	 * 
	 * @param name
	 *            标题名称
	 */
	protected void updateTitleName(int name) {
		// A resource id of 0 means none and leaves the title unchanged.
		if (name != 0) {
			if (titleName != null) {
				titleName.setText(name);
			}
		}
	}

	/**
	 * Both title buttons use this activity as their click listener, but onClick acts only on the
	 * left one.
	 */
	public void setViewListener() {
		if (titleLeftButton != null) {
			titleLeftButton.setOnClickListener(this);
		}

		if (titleRightButton != null) {
			titleRightButton.setOnClickListener(this);
		}
	}

	public void setViewEnable(boolean isEnable) {

	}

	public void refreshData() {

	}

	@Override
	public void setModelView() {

	}

	public void initData() {
		className = getClass().getName();
		appContent = AppContent.getInstance(this);
		mBoxAppcontent = MBoxAppcontent.getInstance();
		try {
			getResources().openRawResource(R.drawable.title_bg).close();
		} catch (IOException e) {
		}
		mboxLibraryMessage = new MboxLibraryMessage();
		httpBitmapUtil = HttpBitmapUtil.getInstance(this);
	}

	/**
	 * 添加loadingView
	 * 
	 * @param layout
	 *            父容器
	 */
	protected void addLoading(RelativeLayout layout) {
		// Only one loading view exists at a time; while it is shown, further calls do nothing,
		// even for another layout.
		if (mLoadingView == null) {
			mLoadingView = new LoadingView(this, this.getResources().getColor(R.color.color_progress_bar));
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			param.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			layout.addView(mLoadingView, param);
		}
	}

	@Override
	protected void onPause() {

		super.onPause();
		hideKeyBoard();
	}

	/**
	 * 清除loading
	 * @param layout
	 */
	protected void removeLoadingView(RelativeLayout layout) {
		// Pass the same layout given to addLoading; the field is cleared either way, so the next
		// addLoading creates a new view.
		if (mLoadingView != null) {
			layout.removeView(mLoadingView);
			mLoadingView = null;
		}
	}

	@Override
	public void showWaittingDailog(Context context, String text) {
		DialogUtil.showWaittingDailog(context, text);
	}

	@Override
	public void hideWaittingDailog() {
		DialogUtil.hideWaittingDailog();
	}

	@Override
	public void onBackPressed() {

		// Without a listener the activity finishes through IntentUtil; with one, the listener
		// decides and nothing else runs.
		if (onActivityControllerListener == null) {
			IntentUtil.finishActivityAnimation(true, this);
		} else {
			onActivityControllerListener.onBackPress();
		}
	}

	/**
	 * Logs the back stack size and each entry name, then pops synchronously back to the entry with
	 * the given name, removing that entry too because of POP_BACK_STACK_INCLUSIVE.
	 */
	protected void popBackStackImmediate(String className) {
		int num = getSupportFragmentManager().getBackStackEntryCount();
		MLogUtil.d("Fragment", "++++++++++++++++++++++++++++++++++Fragment回退栈数量：" + num);
		for (int i = 0; i < num; i++) {
			MLogUtil.d("Fragment", getSupportFragmentManager().getBackStackEntryAt(i).getName());
		}
		getSupportFragmentManager().popBackStackImmediate(className, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	private FragmentTransaction getTransaction(boolean hasAnimation, boolean isOposite, boolean needAddStack) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (hasAnimation) {
			// The four ids are enter, exit, pop enter and pop exit; the opposite mode swaps the
			// sides so that new fragments come in from the left.
			if (isOposite) {
				transaction.setCustomAnimations(R.anim.in_from_left, R.anim.out_to_right, R.anim.in_from_right, R.anim.out_to_left);
			} else {
				transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
			}
		}
		if (needAddStack) {
			transaction.addToBackStack(className);
		}
		return transaction;
	}

	/**
	 * Fragment 动画由右往左
	 * 
	 * @param baseFragment
	 * @param replaceLayoutId
	 * @param hasAnimation
	 * @param needAddStack
	 */
	public void addFragment(BaseFragment baseFragment, int replaceLayoutId, boolean hasAnimation, boolean needAddStack) {
		// A null fragment is skipped without error; otherwise the transaction is committed, which
		// the FragmentManager carries out asynchronously.
		if (baseFragment != null) {
			FragmentTransaction transaction = getTransaction(hasAnimation, false, needAddStack);
			transaction.add(replaceLayoutId, baseFragment);
			transaction.commit();
		}
	}

	/**
	 * Fragment 动画由右往左
	 * 
	 * @param baseFragment
	 * @param replaceLayoutId
	 * @param hasAnimation
	 * @param needAddStack
	 */
	public void replaceFragment(BaseFragment baseFragment, int replaceLayoutId, boolean hasAnimation, boolean needAddStack) {
		if (baseFragment != null) {
			FragmentTransaction transaction = getTransaction(hasAnimation, false, needAddStack);
			transaction.replace(replaceLayoutId, baseFragment);
			transaction.commit();
		}
	}

	/**
	 * Fragment 动画由左往右
	 * 
	 * @param baseFragment
	 * @param replaceLayoutId
	 * @param hasAnimation
	 * @param needAddStack
	 */
	public void replaceFragmentOppsite(BaseFragment baseFragment, int replaceLayoutId, boolean hasAnimation, boolean needAddStack) {
		if (baseFragment != null) {
			FragmentTransaction transaction = getTransaction(hasAnimation, true, needAddStack);
			transaction.replace(replaceLayoutId, baseFragment);
			transaction.commit();
		}
	}

	/**
	 * 两次退出应用
	 */
	protected Boolean showQuitApp() {
		// Returns true when it shows the exit hint and false when the press comes within two
		// seconds of the recorded one. A first call at 10000 ms records 10000 and returns true; a
		// call at 11500 gives a gap of 1500 and returns false; a call at 13000 gives 3000, shows
		// the hint again, records 13000 and returns true.
		if (firstTime == 0) {
			firstTime = System.currentTimeMillis();
			Toast.makeText(this, "再按一次退出" + getString(R.string.app_name), Toast.LENGTH_SHORT).show();
			return true;
		} else {
			secondTime = System.currentTimeMillis();
			if ((secondTime - firstTime) > TWO_SECOND) {
				Toast.makeText(this, "再按一次退出" + getString(R.string.app_name), Toast.LENGTH_SHORT).show();
				firstTime = secondTime;// 重新计算第一次按返回键的时间
				return true;
			} else {
				// firstTime is not reset here, so another press within two seconds of it also
				// returns false.
				return false;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the left title button is handled, and it finishes the activity with animation.
		if (v.equals(titleLeftButton)) {
			IntentUtil.finishActivityAnimation(true, this);
		}
	}

	/**
	 * Only stores the type; updateTitleLeftButtonView must be called to apply it.
	 */
	public void setTitleLeftButtonType(int titleButtonType) {
		this.titleButtonType = titleButtonType;
	}

	public void updateTitleLeftButtonView() {
		if (titleLeftButton != null) {
			switch (titleButtonType) {
			case 0:
				titleLeftButton.setBackgroundResource(R.drawable.title_bar_left_back);
				break;
			case 1:
				titleLeftButton.setBackgroundResource(R.drawable.show_left_pane_selector);
				break;
			case 2:
				// Cases 0 and 1 set only the background, so a button hidden by type 2 stays gone
				// after switching back.
				titleLeftButton.setVisibility(View.GONE);
				break;
			}

		}
	}

	protected int getLoginUserId() {
		UserModel userModel = mBoxAppcontent.getUserModel();
		return userModel == null ? -1 : userModel.getId();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With a listener, its return value is the touch result; otherwise the keyboard is hidden
		// and the event is reported as not consumed.
		if (onActivityControllerListener != null) {
			return onActivityControllerListener.onTouchEvent(event);
		} else {
			hideKeyBoard();
		}

		return false;
	}

	/**
	 * Set through setOnActivityControllerListener to take over touch handling and back presses
	 * from the activity.
	 */
	public interface OnActivityControllerListener {
		boolean onTouchEvent(MotionEvent event);

		void onBackPress();
	}
}
