package cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.SwitchUtil;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.NavigationPage.T2TabAdapter;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseActivity;
import cn.ixritia.mmi.mbox_lxnz.task.CheckUpdateTask;

import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.melsafen.mboxlibrary.model.config.TabModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tab host: each tab's fragment is created on first selection and then shown or hidden, never
 * replaced, so a tab keeps its state while the user switches away; only the member centre and
 * cart tabs, whose screen follows the login, are created anew each time they are selected.
 */
public class T2_Main extends BaseActivity{
	private Map<Integer, Fragment> tabsFragment;	//选项卡集合
	private List<TabModel> tabs;		//选项卡数据
	private FragmentManager fragmentManager;
	private HorizontalScrollView scrollVIew;
	private T2TabAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 重建时不恢复旧的选项卡页，以免与下面新加的选项卡页重叠
		super.onCreate(null);
		// Must run before setContentView; Android rejects window features requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉Activity的标题栏
		tabs = MBoxAppcontent.getInstance().getTabModels();
		setContentView(R.layout.mbox_t2_main_layout);
		
		fragmentManager = getSupportFragmentManager();
		((ViewGroup) findViewById(R.id.content_frame)).setOnHierarchyChangeListener(pageListener);
		scrollVIew = (HorizontalScrollView) findViewById(R.id.scroll_view);
		
		adapter = new T2TabAdapter(this,scrollVIew);
		adapter.setOntabItemClickListener(listener);
		adapter.create(tabs);
		
		// Assumes at least one tab; with an empty tab list, createFragment(0) calls tabs.get(0),
		// which throws.
		setTabSelection(0);
		adapter.changeSelectedState(0);
		new CheckUpdateTask(this, false).execute();
	}

	private T2TabAdapter.TabClickListener listener = new T2TabAdapter.TabClickListener() {
		
		@Override
		public void itemClick(int position) {
			setTabSelection(position);
		}
	};
	/**
	 * 选项卡页上打开的页面(replaceFragment 到 content_frame)盖住选项卡页：有页面时隐藏选项卡页，
	 * 页面都关闭后再显示
	 */
	private ViewGroup.OnHierarchyChangeListener pageListener = new ViewGroup.OnHierarchyChangeListener() {

		@Override
		public void onChildViewAdded(View parent, View child) {
			findViewById(R.id.t2_fragment_content).setVisibility(View.INVISIBLE);
		}

		@Override
		public void onChildViewRemoved(View parent, View child) {
			if (((ViewGroup) parent).getChildCount() == 1) {
				findViewById(R.id.t2_fragment_content).setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Closes the pages opened over the previous tab, hides every cached fragment and then shows or
	 * adds only the chosen one, all in one committed transaction.
	 */
	private void setTabSelection(int index) {
		// 每次选中之前先清楚掉上次的选中状态
		clearSelection();
		// 关闭在选项卡页上打开的页面：回退栈里的，以及不入栈而留在 content_frame 的
		fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Fragment page = fragmentManager.findFragmentById(R.id.content_frame);
		if (page != null) {
			transaction.remove(page);
		}
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		if (tabsFragment == null) {
			tabsFragment = new HashMap<Integer, Fragment>();
		}
		// 会员中心(10)和购物车(13)的页面随登录状态而不同，每次选中都重新创建
		int type = tabs.get(index).getType();
		if (tabsFragment.containsKey(index) && (type == 10 || type == 13)) {
			transaction.remove(tabsFragment.remove(index));
		}
		// A tab opened before reuses its cached fragment; otherwise a new fragment is built and
		// cached under the tab's index.
		if (tabsFragment.containsKey(index)) {
			Fragment fragment = tabsFragment.get(index);
			transaction.show(fragment);
		} else {
			Fragment fragment = createFragment(index);
			tabsFragment.put(index, fragment);
			transaction.add(R.id.t2_fragment_content, fragment);
		}
		transaction.commit();
	}
	private Fragment createFragment(int position) {
		return SwitchUtil.categaryFragment(tabs.get(position));
	}
	private void clearSelection() {
		adapter.clearSelectedState();
	}
	private void hideFragments(FragmentTransaction transaction) {
		// 如果不为空，则隐藏起来
		if (tabsFragment != null) {
			for (Fragment fragment : tabsFragment.values()) {
				transaction.hide(fragment);
			}
		}
	}
}
