/*
 * Base screen that fragment pages extend, wiring a fixed setup sequence into the fragment
 * lifecycle. onCreate calls initData to cache the host BaseActivity and shared singletons.
 * onCreateView inflates layoutID, which subclasses assign before calling super, and then runs the
 * view hooks in a set order. onActivityCreated queues two messages on handler; myHandleMessage
 * turns them into the statistics request and the keyboard display. The class also drives the title
 * bar's left button from titleButtonType, and builds animated, back-stacked fragment transactions
 * named after the current class.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.basepage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cm.yicha.mmi.comm.view.LoadingView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.cache.AppContent;
import cn.ixritia.mmi.mbox_lxnz.model.ComplexModel;
import cn.ixritia.mmi.mbox_lxnz.model.CustomModel;
import cn.ixritia.mmi.mbox_lxnz.model.CustomType;
import cn.ixritia.mmi.mbox_lxnz.model.ImgSetModel;
import cn.ixritia.mmi.mbox_lxnz.model.ImgSetType;
import cn.ixritia.mmi.mbox_lxnz.model.LinkModel;
import cn.ixritia.mmi.mbox_lxnz.model.Tag;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.login.LoginFragment;
import cn.ixritia.mmi.mbox_lxnz.util.DialogUtil;
import cn.ixritia.mmi.mbox_lxnz.util.InputSoftUtils;

import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.action.statistics.StatisticAction;
import com.melsafen.mboxlibrary.message.MboxLibraryMessage;
import com.melsafen.mboxlibrary.model.BaseModel;
import com.melsafen.mboxlibrary.model.config.ConfigModel;
import com.melsafen.mboxlibrary.model.product.ProductTypeModel;
import com.melsafen.mboxlibrary.model.user.UserModel;
import com.melsafen.mboxlibrary.util.MyPreference;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.activitycontroller.ViewControllerListener;
import com.ixritia.mylibrary.utils.HttpBitmapUtil;
import com.ixritia.mylibrary.utils.IntentUtil;
import com.ixritia.mylibrary.utils.StringUtil;
import com.ixritia.mylibrary.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment implements ViewControllerListener,
		ActivityHandle, View.OnClickListener,
		BaseActivity.OnActivityControllerListener,
		GestureDetector.OnGestureListener, View.OnTouchListener {
	/**
	 * Every message goes through myHandleMessage before default handling, so subclasses add cases
	 * there; the no-argument Handler binds to the Looper of the thread that creates the fragment.
	 */
	protected final Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			myHandleMessage(msg);
			super.handleMessage(msg);
		};
	};

	private View currentView;

	/**
	 * 父窗口
	 */
	protected BaseActivity activity;
	/**
	 * Layout resource inflated by onCreateView; subclasses set it just before calling
	 * super.onCreateView, because at the default 0 there is no layout to inflate.
	 */
	protected int layoutID;
	/**
	 * 返回上一页上点击标题栏按钮的返回类型
	 */
	protected int titleButtonType;
	/**
	 * 统计页面名称
	 */
	protected String statisticPageName;
	protected AppContent appContent;
	protected MBoxAppcontent mBoxAppcontent;
	/**
	 * 返回时点击跳转到的类的名字
	 */
	protected String backClassName;
	/**
	 * 标题的返回按钮
	 */
	protected Button titleLeftButton;
	/**
	 * 标题栏的右按钮
	 */
	protected Button titleRightButton;
	/**
	 * 标题的名字
	 */
	protected TextView titleName;
	/**
	 * 当前类名，用作退栈名称
	 */
	protected String className;
	protected MboxLibraryMessage mboxLibraryMessage;
	protected RelativeLayout windowBgLayout;
	protected RelativeLayout titleLayout;
	protected HttpBitmapUtil httpBitmapUtil;
	/**
	 * Fed by onTouch and onTouchEvent; of its callbacks only onSingleTapUp does anything, hiding
	 * the keyboard.
	 */
	protected GestureDetector mGesture;
	private StatisticAction statisticAction;

	/**
	 * 是否是从通知进入的
	 */
	public boolean isNotification;

	/**
	 * Runs from onCreate, so before any view exists; overrides must call super first because every
	 * later step relies on activity and the singletons set here. The cast requires the host to be
	 * a BaseActivity, and className, the full class name, becomes this page's back stack entry
	 * name.
	 */
	@Override
	public void initData() {
		activity = (BaseActivity) getActivity();
		statisticAction = new StatisticAction(this, activity);
		className = this.getClass().getName();
		mboxLibraryMessage = new MboxLibraryMessage();
		appContent = AppContent.getInstance(activity);
		mBoxAppcontent = MBoxAppcontent.getInstance();
		httpBitmapUtil = HttpBitmapUtil.getInstance(activity);
		mGesture = new GestureDetector(activity, this);
	}

	/**
	 * 这个Fragment需要和Activity绑定才能使用
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout_ attributes are not applied until the
		// container adds the view.
		currentView = inflater.inflate(layoutID, null);

		// initView(View) runs first so the title fields exist before setTitleBg,
		// setLeftMenuVisible and setViewListener read them; setView runs before listeners are
		// attached.
		initView(currentView);// 初始化页面视图
		initView();
		setTitleBg();
		setView();
		setLeftMenuVisible();
		setViewListener();

		return currentView;
	}

	/**
	 * Message 100 sends the statistics request and 101 shows the keyboard; any other code is
	 * ignored here unless an override handles it.
	 */
	protected void myHandleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			sendInitHttpRequest();
			break;

		case 101: {
			showKeyBoard();
		}
			break;

		default:
			break;
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The messages queued here are handled later on the handler's looper and dispatched by
		// myHandleMessage, so the first request and the keyboard come after this callback returns.
		mboxLibraryMessage.sendInitHttpRequestMessage(handler);
		mboxLibraryMessage.sendShowKeyBoardMessage(handler);
	}

	@Override
	public void refreshData() {
	}

	@Override
	public void setModelView() {
	}

	@Override
	public void sendInitHttpRequest() {
		// Reports statisticPageName; an override that does not call super sends no statistics
		// request.
		statisticAction.sendStatisticRequest(statisticPageName);
	}

	/**
	 * Returns null unless a subclass overrides it with its input field; hideKeyBoard and
	 * showKeyBoard pass this value straight to InputSoftUtils.
	 */
	protected EditText getKeyBoadrEditText() {
		return null;
	}

	@Override
	public void hideKeyBoard() {
		InputSoftUtils.hideInputSoftAuto(getKeyBoadrEditText(), activity);
	}

	@Override
	public void showKeyBoard() {
		InputSoftUtils.showInputSoftAuto(getKeyBoadrEditText(), activity);
	}

	protected void setTitleBg() {
		// The background image is loaded only when a title_bar view was found and the configured
		// title URL is non-empty.
		if (titleLayout != null) {

			String titleUrl = MBoxAppcontent.getInstance().getTitleUrl();
			if (!StringUtil.isNull(titleUrl)) {
				httpBitmapUtil.display(titleLayout, titleUrl);
			}
		}
	}

	/**
	 * 设置左上角按钮的类型
	 * 
	 * @param titleButtonType
	 */
	public void setTitleLeftButtonType(int titleButtonType) {
		this.titleButtonType = titleButtonType;
	}

	/**
	 * Applies titleButtonType, so setTitleLeftButtonType must be called before the view is set up.
	 * Type 0 shows a back arrow and sets sliding menu touch model 2, type 1 shows the menu icon
	 * with model 1, type 2 hides the button, and other values change nothing.
	 */
	public void updateTitleLeftButtonView() {
		if (titleLeftButton != null) {
			switch (titleButtonType) {
			case 0: {
				if (appContent.t1_main != null) {
					appContent.t1_main.setSlidingMenuTouchModel(2);
				}
				titleLeftButton
						.setBackgroundResource(R.drawable.title_bar_left_back);
			}
				break;

			case 1: {
				if (appContent.t1_main != null) {
					appContent.t1_main.setSlidingMenuTouchModel(1);
				}
				titleLeftButton
						.setBackgroundResource(R.drawable.show_left_pane_selector);
			}
				break;
			case 2: {
				titleLeftButton.setVisibility(View.GONE);
			}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Type 0 goes back one page; type 1 hides the keyboard and toggles the sliding menu; type 2
	 * and other values do nothing.
	 */
	public void setTitleLeftButtonClick() {
		if (titleLeftButton != null) {
			switch (titleButtonType) {
			case 0: {
				popBackToLastPage();
				break;
			}
			case 1: {
				hideKeyBoard();
				appContent.t1_main.toggle();
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * 给页面增加加载视图
	 * 
	 * @param layout
	 */
	protected void addLoading(RelativeLayout layout) {
		// Only one loading view reference is kept, so a second add replaces the reference and a
		// later remove takes away only the newest one.
		loadingView = new LoadingView(activity,
				getResources().getColor(R.color.color_progress_bar));
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, which turns the centering rule on.
		param.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		layout.addView(loadingView, param);
	}

	protected void removeLoadingView(RelativeLayout layout) {
		// Does nothing when no loading view is tracked, and clears the reference so a repeated
		// call is harmless.
		if (loadingView != null) {
			layout.removeView(loadingView);
			loadingView = null;
		}
	}

	/**
	 * 增加加载页面
	 * 
	 * @param layout
	 */
	protected void addLoading(LinearLayout layout) {
		// Same centered loading view as the RelativeLayout variant, tracked in the same single
		// field.
		loadingView = new LoadingView(activity,
				getResources().getColor(R.color.color_progress_bar));
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		layout.addView(loadingView, param);
	}

	protected void removeLoadingView(LinearLayout layout) {
		if (loadingView != null) {
			layout.removeView(loadingView);
			loadingView = null;
		}
	}

	/**
	 * Empty result callbacks for subclasses to override.
	 */
	public void productTypeTaskCallBack(List<ProductTypeModel> modelList) {

	}

	public void linkTaskCallBack(ArrayList<LinkModel> list) {

	}

	public void imgSetTypeTaskCallBack(ArrayList<ImgSetType> list) {

	}

	public void imgSetTaskCallBack(ArrayList<ImgSetModel> imgSetModelList) {

	}

	public void customTypeTaskCallBack(ArrayList<CustomType> list) {

	}

	public void customTaskCallBack(ArrayList<CustomModel> list) {

	}

	public void tagTaskCallBack(ArrayList<Tag> list) {
	}

	public void complexTaskCallBack(ArrayList<ComplexModel> list, int type) {
	}

	protected void setLeftMenuVisible() {
		if (titleLeftButton != null) {
			ConfigModel configModel = MBoxAppcontent.getInstance()
					.getConfigModel();
			// With a bottom-bar main layout the left title button is hidden; other layout types
			// leave it as set.
			if (configModel.getVoType() == MBoxLibraryConstants.MAIN_ACTIVITY_VOTYPE_BOTTOM_BAR) {
				titleLeftButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the left title button is handled here; the right button is also registered with
		// this listener, but only subclasses can react to it.
		if (v.equals(titleLeftButton)) {
			setTitleLeftButtonClick();
		}
	}

	@Override
	public void initView() {

	}

	@Override
	public void setView() {

	}

	@Override
	public void initView(View rootView) {
		// Any of these ids may be missing from a layout, leaving the field null; the null checks
		// elsewhere then skip that view.
		titleLeftButton = (Button) rootView.findViewById(R.id.show_left);
		titleRightButton = (Button) rootView.findViewById(R.id.show_right);
		titleName = (TextView) rootView.findViewById(R.id.text_title);
		titleLayout = (RelativeLayout) rootView.findViewById(R.id.title_bar);
	}

	@Override
	public void setViewListener() {
		if (titleLeftButton != null) {
			titleLeftButton.setOnClickListener(this);
		}
		if (titleRightButton != null) {
			titleRightButton.setOnClickListener(this);
		}

		if (activity != null) {
			// Registers this fragment with the host activity, whose back key handling reaches
			// onBackPress below.
			activity.setOnActivityControllerListener(this);
		}
	}

	@Override
	public void setViewEnable(boolean isEnable) {
	}

	@Override
	public void httpRequestSuccess(String successMessage, int requestType,
			BaseAction baseAction) {
	}

	@Override
	public void httpRequestFailed(int requestType) {
		// Statistics requests fail silently; other failures show a toast and re-enable the views
		// through setViewEnable.
		if (requestType == MBoxLibraryConstants.TYPE_STATISTIC) {
			return;
		}

		ToastUtil.showShortToast(activity, R.string.toast_request_failed);
		setViewEnable(true);
	}

	@Override
	public void httpRequestError(String errorMessage, int requestType,
			BaseAction baseAction) {
		if (requestType == MBoxLibraryConstants.TYPE_STATISTIC) {
			return;
		}

		// Only a non-empty server message is shown, but the views are re-enabled either way.
		if (!StringUtil.isNull(errorMessage)) {
			ToastUtil.showShortToast(activity, errorMessage);
		}
		setViewEnable(true);
	}

	@Override
	public void showWaittingDailog(Context context, String showText) {
		DialogUtil.showWaittingDailog(context, showText);
	}

	@Override
	public void hideWaittingDailog() {
		DialogUtil.hideWaittingDailog();
	}

	/**
	 * 包括动画的Transaction的创建
	 * 
	 * @param hasAnimation
	 *            是否具有动画
	 * @param isOposite
	 *            动画是否相反
	 * @param addStack
	 *            是否添加到退栈中 true 添加进去， false 不添加
	 * @return
	 */
	private FragmentTransaction getTransaction(boolean hasAnimation,
			boolean isOposite, boolean addStack) {
		// saveInputText runs before any navigation so the page's typed text is stored first. The
		// four animations are enter, exit, pop enter and pop exit; isOposite swaps the slide
		// direction. The back stack entry is named after the page doing the navigation.
		saveInputText();
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (hasAnimation) {
			if (isOposite) {
				transaction.setCustomAnimations(R.anim.in_from_left,
						R.anim.out_to_right, R.anim.in_from_right,
						R.anim.out_to_left);
			} else {
				transaction.setCustomAnimations(R.anim.in_from_right,
						R.anim.out_to_left, R.anim.in_from_left,
						R.anim.out_to_right);
			}
		}
		if (addStack) {
			transaction.addToBackStack(className);
		}

		return transaction;
	}

	/**
	 * 向当前窗口中加入新的fragment对象
	 */
	public void addFragment(BaseFragment f, int layoutId, boolean needAnim,
			boolean addstack) {
		if (f != null) {
			FragmentTransaction transaction = getTransaction(needAnim, false,
					addstack);
			// add keeps the current fragment's views under the new one; a null fragment is
			// ignored, and commit runs asynchronously.
			transaction.add(layoutId, f);
			transaction.commit();
		}
	}

	/**
	 * 向当前窗口中加入新的fragment对象
	 */
	public void replaceFragment(BaseFragment f, int layoutId, boolean needAnim,
			boolean addstack) {
		if (f != null) {
			FragmentTransaction transaction = getTransaction(needAnim, false,
					addstack);
			// replace removes whatever fragments the container layoutId holds before adding f.
			transaction.replace(layoutId, f);
			transaction.commit();
		}
	}

	/**
	 * 向当前窗口中加入新的fragment对象
	 */
	public void replaceFragmentOppsite(BaseFragment f, int layoutId,
			boolean needAnim, boolean addStack) {
		// 动画都是相反的
		if (f != null) {
			// Uses the reversed animations, so the new page slides in from the left.
			FragmentTransaction transaction = getTransaction(needAnim, true,
					addStack);
			transaction.replace(layoutId, f);
			transaction.commit();
		}
	}

	/**
	 * 更新标题
	 * 
	 * @param title
	 */
	protected void updateTitleName(String title) {
		// Null or empty titles leave the current text unchanged.
		if (!StringUtil.isNull(title)) {
			if (titleName != null) {
				titleName.setText(title);
			}
		}
	}

	protected void updateTitleName(int titleId) {
		// 0 is not a valid resource id, so it is skipped.
		if (titleId != 0) {
			if (titleName != null) {
				titleName.setText(titleId);
			}
		}
	}

	/**
	 * Hooks for subclasses: saveInputText runs before each transaction, setInputText on every
	 * resume, and clearInputText after a back stack pop.
	 */
	protected void saveInputText() {

	}

	protected void clearInputText() {

	}

	protected void setInputText() {

	}

	protected void clearAllInputText() {
		// Clears every stored field in the "input_text" preference store, not just this page's.
		MyPreference.getInstance(activity, "input_text")
				.clearEditTextInputText();
	}

	@Override
	public void onResume() {
		super.onResume();
		setInputText();
	}

	protected int getUserId() {
		UserModel userModel = mBoxAppcontent.getUserModel();
		// Returns -1 when no user model is stored.
		return (userModel == null ? -1 : userModel.getId());
	}

	@Override
	public void onPause() {
		super.onPause();
		hideKeyBoard();// 本页关闭虚拟键盘
	}

	/**
	 * 按了返回键
	 */
	@Override
	public void onBackPress() {
		popBackToLastPage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGesture.onTouchEvent(event);
	}

	/**
	 * 返回上一页
	 */
	protected void popBackToLastPage() {
		// With an empty back stack the whole activity is finished with an animation; otherwise the
		// top entry is popped asynchronously and this page's stored input is cleared.
		if (activity != null) {

			int backStackEntryCount = activity.getSupportFragmentManager()
					.getBackStackEntryCount();
			if (backStackEntryCount == 0) {
				IntentUtil.finishActivityAnimation(true, activity);
			} else {
				activity.getSupportFragmentManager().popBackStack();
				clearInputText();// 清除输入
			}
		}

	}

	/**
	 * 退回指定的Fragment
	 * 
	 * @param popName
	 */
	protected void popBackStackImmediate(String popName) {
		// Pops every entry down to and including the one named popName. With A replaced by B
		// (entry "A") and B replaced by C (entry "B"), popBackStackImmediate("A") removes both
		// entries and A shows again; an empty name falls back to a single-step back.
		if (StringUtil.isNull(popName)) {
			popBackToLastPage();
		} else {
			activity.getSupportFragmentManager().popBackStackImmediate(popName,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	private LoadingView loadingView;

	public void setBackClassName(String className) {
		this.backClassName = className;
	}

	/**
	 * 跳转到登录窗口
	 */
	protected void goToLoginFragment() {
		// Replaces the main content frame with animation and adds a back stack entry, so going
		// back returns to this page.
		LoginFragment loginFragment = new LoginFragment();
		replaceFragment(loginFragment, R.id.content_frame, true, true);
	}

	public void setDataModel(BaseModel dataModel) {
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning false means a down event reports as unhandled, so the gesture detector does
		// not claim the touch.
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// A single tap anywhere the detector is attached hides the keyboard but does not consume
		// the event.
		hideKeyBoard();
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Views that register this fragment as their touch listener forward events to the gesture
		// detector, and its result decides whether the touch is consumed.
		return mGesture.onTouchEvent(event);
	}
}
