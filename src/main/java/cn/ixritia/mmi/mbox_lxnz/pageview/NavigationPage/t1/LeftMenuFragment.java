/*
 * Left sliding-menu list of the app's configured tabs, with the current tab highlighted. currentId
 * starts at the first tab's module id and is compared with each row's module id, both for row
 * backgrounds and on click. Clicking the current tab only asks SlidingMenuMain to close the menu.
 * Clicking another tab builds its fragment through SwitchUtil, hands it to
 * SlidingMenuMain.switchContent, and refreshes the list so the highlight moves.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t1;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.cache.AppContent;
import cn.ixritia.mmi.mbox_lxnz.cache.ImageLoader;
import cn.ixritia.mmi.mbox_lxnz.pageview.SwitchUtil;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;

import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.melsafen.mboxlibrary.model.config.TabModel;

import java.util.List;

@SuppressLint("ValidFragment")
public class LeftMenuFragment extends ListFragment{

	private List<TabModel> tabs;
	private LeftMenuAdapter adapter;
	private int currentId;
	private TabModel tab = null;
	private AppContent appContent = AppContent.getInstance(getActivity());
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		tabs = MBoxAppcontent.getInstance().getTabModels();
		// Requires a non-empty tab list, because get(0) throws on an empty one.
		currentId = tabs.get(0).getModuleId();
		// Inflated without a parent, so no layout params from the container are applied.
		return inflater.inflate(R.layout.mbox_t1_leftmenu_list, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new LeftMenuAdapter();
		setListAdapter(adapter);
	}

	@Override
	public void onListItemClick(ListView lv, View v, int position, long id) {
		tab = (TabModel) adapter.getItem(position);
		// Module ids are compared, not objects, so two tabs that share a module id both count as
		// current.
		if (currentId == tab.getModuleId()) {
			switchFragment();
		}else {
			currentId = tab.getModuleId();
			BaseFragment newContent = null;
			newContent = SwitchUtil.categaryFragment(tab);
			// A null fragment from SwitchUtil leaves the content frame unchanged.
			if (newContent != null){
				newContent.setTitleLeftButtonType(1);
				switchFragment(newContent);
			}
			
			// Redraws the rows so getView recomputes which background marks the current tab.
			adapter.notifyDataSetChanged();
		}
	}

	private void switchFragment(BaseFragment fragment) {
		// Returns quietly when the fragment is detached; the next check also ignores hosts other
		// than SlidingMenuMain.
		if (getActivity() == null) {
			return;
		}
		if (getActivity() instanceof SlidingMenuMain) {
			SlidingMenuMain menuActivity = (SlidingMenuMain) getActivity();
			menuActivity.switchContent(fragment);
		}
	}

	private void switchFragment() {
		if (getActivity() == null) {
			return;
		}

		if (getActivity() instanceof SlidingMenuMain) {
			SlidingMenuMain menuActivity = (SlidingMenuMain) getActivity();
			menuActivity.switchContent();
		}
	}

	class ViewHold {
		ImageView icon;
		TextView name;
	}

	class LeftMenuAdapter extends BaseAdapter {
		private ImageLoader imgLoader;
		
		public LeftMenuAdapter() {
			super();
			imgLoader = appContent.getImageLoader();
		}
		
		@Override
		public int getCount() {
			return tabs.size();
		}

		@Override
		public Object getItem(int position) {
			return tabs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold hold = null;
			// Rows are recycled: a new view is inflated only when none is offered, and its
			// ViewHold is kept in the tag for reuse.
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.mbox_t1_leftmenu_list_item, null);
				hold = new ViewHold();
				hold.icon = (ImageView) convertView.findViewById(R.id.icon);
				hold.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(hold);
			} else {
				hold = (ViewHold) convertView.getTag();
			}
			TabModel tab = (TabModel) getItem(position);
			imgLoader.DisplayImage(tab.getIcon(), hold.icon,
					R.drawable.left_menu_default_icon);
			hold.name.setText(tab.getName());
			// Each call sets a background explicitly, so a reused row never keeps a stale
			// highlight.
			if (currentId == tab.getModuleId()) {
				convertView.setBackgroundResource(R.drawable.left_menu_down);
			} else {
				convertView.setBackgroundResource(R.drawable.left_menu_selector);
			}
			return convertView;
		}

	}

}
