/*
 * Shows an about-us page: a swipeable logo pager with a progress strip over rows for description,
 * website, address, email, traffic and working time. initData makes the request action and logo
 * adapter and takes any model already in mBoxAppcontent; setView sizes the pager and bar and fills
 * the views through setModelView. When the request sent by sendInitHttpRequest succeeds,
 * httpRequestSuccess rereads the model and fills the views again. onClick sends website, address
 * and email taps to a browser, a map fragment or a mail chooser.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.about;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cm.yicha.mmi.comm.view.listener.PageViewProgressListener;
import cm.yicha.mmi.comm.view.listener.ViewPagerOnTouchListener;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.ActionItemFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.ActionItemView;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.about.AboutUsActionItem;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.about.AboutUsLogoAdapter;
import cn.ixritia.mmi.mbox_lxnz.util.BeanUtils;

import com.melsafen.mboxlibrary.MBoxApplication;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.action.about.GetAboutUsInfoAction;
import com.melsafen.mboxlibrary.model.about.AboutUsModel;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.GetResouceUtil;
import com.ixritia.mylibrary.weight.AutoScrollViewPager;
import com.ixritia.mylibrary.weight.ScrollViewWithViewPager;

/**
 * 关于我们fragment
 * 
 */
public class AboutUsFragment extends ActionItemFragment {
	

	/** logo 滑动页 */
	private AutoScrollViewPager autoScrollViewPager;
	
	/**logo 滚动进度*/
	private ProgressBar progressBar;
	
	/** logo 适配器 */
	private AboutUsLogoAdapter adapter ;

	/** 请求 关于 url 实体 */
	private GetAboutUsInfoAction getAboutUsInfoAction;

	/** 关于我们信息 */
	private AboutUsModel aboutUsModel;

	/**滚动视图*/
	private ScrollViewWithViewPager scrollViewWithViewPager;
	
	@Override
	public void initData() {
		super.initData();
		statisticPageName = GetResouceUtil.getString(activity, R.string.statistic_about_us);
		// 请求实体
		getAboutUsInfoAction = new GetAboutUsInfoAction(this, activity);
		adapter = new AboutUsLogoAdapter(activity);
		// Null when no about-us data is held yet; setModelView then hides the page until a request
		// succeeds.
		aboutUsModel = mBoxAppcontent.getAboutUsInfoModel();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.layoutID = R.layout.about_us_page;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void initView(View rootView) {
		this.autoScrollViewPager = (AutoScrollViewPager) rootView.findViewById(R.id.vp_about_us_logo);
		this.actionViewsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_about_us_action_view);
		this.progressBar = (ProgressBar) rootView.findViewById(R.id.viewpager_progress);
		this.scrollViewWithViewPager = (ScrollViewWithViewPager) rootView.findViewById(R.id.scv_about_us_scrollview);
		super.initView(rootView);

	}

	@Override
	public void sendInitHttpRequest() {
		super.sendInitHttpRequest();
		// httpRequestSuccess refills the page when a response of type TYPE_ABOUT_INFO arrives.
		getAboutUsInfoAction.sendGetAboutUsInfoReqeust();

	}

	@Override
	protected void setActionItemView() {
		super.setActionItemView();
		// The description row gets no icon, label or fragment; the other five also receive this
		// fragment, whose onClick tells the website, address and email rows apart by their content
		// views.
		listActionViews.add(new AboutUsActionItem(activity,ActionItemView.ActionItemType.DESCRIPTION ));
		listActionViews.add(new AboutUsActionItem(activity, ActionItemView.ActionItemType.WEBSITE, R.drawable.ic_right_web,
				R.string.str_website, this));
		listActionViews.add(new AboutUsActionItem(activity, ActionItemView.ActionItemType.ADDRESS, R.drawable.ic_right_address,
				R.string.str_address, this));
		listActionViews.add(new AboutUsActionItem(activity, ActionItemView.ActionItemType.EMAIL, R.drawable.ic_right_email,
				R.string.str_email, this));

		listActionViews.add(new AboutUsActionItem(getActivity(), ActionItemView.ActionItemType.TRAFFIC_INFO,
				R.drawable.shop_info_traffic_icon, R.string.str_traffic, this));
		listActionViews.add(new AboutUsActionItem(getActivity(), ActionItemView.ActionItemType.WORKING_TIME,
				R.drawable.shop_info_wording_time_icon, R.string.str_wording_time, this));
	}

	@Override
	public void setView() {
		super.setView();

		updateTitleName(R.string.str_title_about_us);
		updateTitleLeftButtonView();

		// 设置logo高度
		this.autoScrollViewPager.getLayoutParams().height = (int) (MBoxApplication.screenWidth / 1.8f);

		// 配置进度条为非不确定模式及其尺寸
		BeanUtils.setFieldValue(this.progressBar, "mOnlyIndeterminate", false);
		this.progressBar.setIndeterminate(false);
		this.progressBar.getLayoutParams().width = MBoxApplication.screenWidth;
		// Three density-independent pixels tall, e.g. 6 px at density 2.
		this.progressBar.getLayoutParams().height = (int) (MBoxApplication.density * 3);
		// A max of 1000 leaves room for updateProgress to split it by logo count, e.g. 250 for
		// four logos.
		this.progressBar.setMax(1000);
		this.autoScrollViewPager.setAdapter(adapter);
		
		
		// Called here so a model already held at creation shows without waiting for the request.
		setModelView();
	}

	@Override
	public void setModelView() {
		super.setModelView();
		if (this.aboutUsModel == null) {
			scrollViewWithViewPager.setVisibility(View.GONE);
		} else {
			scrollViewWithViewPager.setVisibility(View.VISIBLE);
			this.aboutUsModel.createLogoList();
			updateProgress(aboutUsModel);
			adapter.setImageUrls(aboutUsModel.getLogoList());
			adapter.notifyDataSetChanged();
			// Opens far from position 0 at size × 100, e.g. item 500 for five logos, which lines
			// up with the first logo if positions wrap by logo count.
			this.autoScrollViewPager.setCurrentItem(aboutUsModel.getLogoList().size() * 100, true);
			// actionItemVies maps each ActionItemType to its row view, so the rows added in
			// setActionItemView are looked up by type.
			ActionItemView descriptionView = actionItemVies.get(ActionItemView.ActionItemType.DESCRIPTION);
			descriptionView.getActionNameTextView().setText(aboutUsModel.getCompanyName());
			descriptionView.getActionDiscription().setText(aboutUsModel.getDescription());
			ActionItemView webSiteView = actionItemVies.get(ActionItemView.ActionItemType.WEBSITE);
			webSiteView.getActionDiscription().setText(aboutUsModel.getWeburl());

			ActionItemView addressView = actionItemVies.get(ActionItemView.ActionItemType.ADDRESS);
			addressView.getActionDiscription().setText(aboutUsModel.getCompanyAddress());

			ActionItemView emailView = actionItemVies.get(ActionItemView.ActionItemType.EMAIL);
			emailView.getActionDiscription().setText(aboutUsModel.getEmail());

			ActionItemView wordingTimeView = actionItemVies.get(ActionItemView.ActionItemType.WORKING_TIME);
			// Each '#' becomes a space and the remark goes on a second line, e.g. "9:00#18:00"
			// with remark R becomes "9:00 18:00", a line break, then R.
			String finalWorkingTime = aboutUsModel.getBusinessHours().replace("#", " ");
			finalWorkingTime = finalWorkingTime + "\n" + aboutUsModel.getBusinessRemark();
			wordingTimeView.getActionDiscription().setText(finalWorkingTime);
			
			
		
			ActionItemView trafficView = actionItemVies.get(ActionItemView.ActionItemType.TRAFFIC_INFO);
			trafficView.getActionDiscription().setText(aboutUsModel.getTrafficInfo());
		}
	}

	@Override
	public void setViewListener() {
		super.setViewListener();
		ViewPagerOnTouchListener onTouch = new ViewPagerOnTouchListener(3);
		autoScrollViewPager.setOnTouchListener(onTouch);

	}
	
	private void updateProgress(AboutUsModel aboutUsModel){
		// Starts the bar at one page's share of the max, e.g. 1000 / 4 = 250; an empty list gives
		// 0 instead of dividing by zero. The listener then moves the bar as pages change.
		progressBar.setProgress(aboutUsModel.getLogoList().isEmpty() ? 0 : progressBar.getMax()/aboutUsModel.getLogoList().size());
		autoScrollViewPager.setOnPageChangeListener(new PageViewProgressListener(progressBar, aboutUsModel.getLogoList().size()));
	}

	@Override
	public void onClick(View view) {
		// Each branch compares the tapped view with one row's content view in turn, website first;
		// a view matching none goes to the base onClick.
		ActionItemView webSiteView = actionItemVies.get(ActionItemView.ActionItemType.WEBSITE);
		if (view.equals(webSiteView.getContentView())) {
			Uri web = null;
			if (!aboutUsModel.getWeburl().startsWith("http://") && !aboutUsModel.getWeburl().startsWith("https://")) {
				web = Uri.parse("http://" + aboutUsModel.getWeburl());
			} else {
				web = Uri.parse(aboutUsModel.getWeburl());
			}
			Intent intent = new Intent(Intent.ACTION_VIEW, web);
			startActivity(intent);
		} else {
			ActionItemView addressView = actionItemVies.get(ActionItemView.ActionItemType.ADDRESS);

			if (view.equals(addressView.getContentView())) {
				AboutUsMapFragment aboutUsMapFragment = new AboutUsMapFragment();
				aboutUsMapFragment.setDataModel(aboutUsModel);
				replaceFragment(aboutUsMapFragment, R.id.content_frame, true, true);
				
			} else {
				ActionItemView emailView = actionItemVies.get(ActionItemView.ActionItemType.EMAIL);
				if (view.equals(emailView.getContentView())) {
					// 调用系统的邮件客户端
					Intent intent = new Intent(Intent.ACTION_SEND);
					// The message/rfc822 type narrows the chooser to mail apps; EXTRA_EMAIL
					// expects an array of recipients.
					intent.setType("message/rfc822");
					intent.putExtra(Intent.EXTRA_EMAIL, new String[] { aboutUsModel.getEmail() });
					startActivity(Intent.createChooser(intent, getResources().getString(R.string.choose_email_client)));
				} else {
					super.onClick(view);
				}
			}

		}
	}

	@Override
	public void httpRequestSuccess(String successMessage, int requestType, BaseAction baseAction) {
		super.httpRequestSuccess(successMessage, requestType, baseAction);
		// Only the about-us request reloads; the model is reread from app content rather than
		// taken from successMessage.
		if (requestType == MBoxLibraryConstants.TYPE_ABOUT_INFO) {
			aboutUsModel = mBoxAppcontent.getAboutUsInfoModel();
			setModelView();
		}
	}

}
