/*
 * Pages the app-wide tab list eight tabs at a time. onCreate loads the tabs and builds one
 * ItemFragment per page over a subList slice. The pages go to a ViewPager through MyPageAdapter,
 * and a CircleFlowIndicator is sized from the adapter's count. All pages share the type field,
 * which stays TYPE_CUBE_4 unless changed before initFragment runs.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t4;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.NavigationPage.MyPageAdapter;
import cn.ixritia.mmi.mbox_lxnz.task.CheckUpdateTask;
import cn.ixritia.mmi.mbox_lxnz.view.CircleFlowIndicator;

import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.melsafen.mboxlibrary.model.config.TabModel;

import java.util.ArrayList;
import java.util.List;

public class T4_Main extends FragmentActivity implements View.OnClickListener {

	public static final int TYPE_CUBE_4 = 1;
	public static final int TYPE_OVAL_5 = 2;
	public static final int TYPE_OVAL_6 = 3;
	private MyPageAdapter adapter;
	private List<Fragment> fragments;
	private ViewPager viewPager;
	private CircleFlowIndicator indexView;
	private LinearLayout lineLayout;
	public int type = TYPE_CUBE_4;
	private List<TabModel> tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 重建时不恢复旧的页面，页面由下面的initView重新生成
		super.onCreate(null);
		tabs = MBoxAppcontent.getInstance().getTabModels();
		setContentView(R.layout.mbox_t4_main_layout);
		initView();
		new CheckUpdateTask(this, false).execute();
	}

	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		initData();
		adapter = new MyPageAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		lineLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		indexView = new CircleFlowIndicator(this, adapter.getCount());
		lineLayout.addView(indexView);
	}

	private void initData() {
		initFragment();
	}

	private void initFragment() {
		// Ceiling of size / 8: 17 tabs give 2 full pages plus 1 for the remaining tab, so 3. 16
		// tabs give 2, and 0 give no pages and no fragments.
		int pageCount = tabs.size() / 8; // 每个页面8个
		pageCount = (tabs.size() % 8 == 0) ? pageCount : pageCount + 1; // 不足8个的部分另占一页

		fragments = new ArrayList<Fragment>();
		for (int i = 0; i < pageCount; i++) {
			getFragment(i);// 调用自定义的Fragment
		}
	}

	private void getFragment(int position) {
		int all = tabs.size();
		int pageCount = all / 8; // 放满8个的页数
		int firstPosition = 0, lastPosition = 0;
		// With fewer than eight tabs, the only page takes the whole list.
		if (pageCount == 0) {
			firstPosition = 0;
			lastPosition = all;
		} else {
			firstPosition = position * 8;
			lastPosition = (position + 1) * 8;
			// The last page is clipped to the list size: with 17 tabs, page 2 has 24 cut to 17 and
			// covers only index 16.
			if (lastPosition > all) {
				lastPosition = all;
			}
		}
		// 要显示的特定的Item
		List<TabModel> models = tabs.subList(firstPosition, lastPosition);
		// subList returns a view backed by tabs, so the fragment reads the shared list. Structural
		// changes to tabs afterwards would invalidate the slice.
		Fragment fragment = new ItemFragment(this, models, type);
		// Pages are created in ascending order, so inserting at position appends.
		fragments.add(position, fragment);
	}

	/**
	 * Returns the measured size, which is 0 until the pager has been laid out.
	 */
	public int getViewPagerHeight() {
		return viewPager.getHeight();
	}

	public int getViewPagerWidth() {
		return viewPager.getWidth();
	}

	@Override
	public void onClick(View v) {
	}
}
