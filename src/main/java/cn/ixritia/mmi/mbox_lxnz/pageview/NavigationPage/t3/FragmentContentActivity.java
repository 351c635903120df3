/*
 * Opens a single tab's page in its own screen. initData reads the tab index from the launching
 * intent and the tab list from the shared app content. initView then turns that tab into a
 * fragment through SwitchUtil and places it in content_frame.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t3;

import android.content.Intent;
import android.os.Bundle;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.SwitchUtil;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseActivity;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;

import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.melsafen.mboxlibrary.model.config.TabModel;

import java.util.List;

public class FragmentContentActivity extends BaseActivity{

	private TabModel tab = null;
	private int tabsId;
	private List<TabModel> tabs;
	@Override
	public void initData() {
		super.initData();
		Intent intent = getIntent();
		if (intent != null) {
			tabs = MBoxAppcontent.getInstance().getTabModels();
			// A missing "tabs_position" extra falls back to index 0, the first tab.
			tabsId = intent.getIntExtra("tabs_position", 0);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned ahead of super.onCreate so the layout id is already set during that call.
		layoutID = R.layout.mbox_t1_main_content_layout;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initView() {
		super.initView();
		initPageContent(tabsId);
	}

	private void initPageContent(int position) {
		tab = tabs.get(position);
		BaseFragment contentFragment = SwitchUtil.categaryFragment(tab);
		// A tab for which SwitchUtil returns no fragment leaves content_frame empty.
		if (contentFragment != null) {
			contentFragment.setTitleLeftButtonType(0);
			replaceFragment(contentFragment, R.id.content_frame, false,false);
		}
	}
}
