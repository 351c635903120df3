/*
 * Builds one page of the tab grid. The constructor stores a slice of tab models, the host activity
 * and a style type. onCreateView sizes square cells from screen metrics and lays the items
 * alternately into two column layouts. Each cell's view comes from MyGridViewAdapter.getView,
 * which picks the item layout and background by type. Clicking a cell opens
 * FragmentContentActivity with that tab's index in the app-wide tab list. Fields are set only when
 * the list is non-empty, and onCreateView reads them.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t4;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t3.FragmentContentActivity;

import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.melsafen.mboxlibrary.MBoxApplication;
import com.melsafen.mboxlibrary.model.config.TabModel;
import com.ixritia.mylibrary.utils.IntentUtil;

import java.util.List;
import java.util.Random;

/**
 * The lint suppression allows a fragment with a non-default constructor, which this class uses to
 * receive its tabs, host and type.
 */
@SuppressLint("ValidFragment")
public class ItemFragment extends Fragment {

	List<TabModel> data;
	private LinearLayout td_1_layout;
	private LinearLayout td_2_layout;
	private GridView gridView;
	private MyGridViewAdapter adapter;
	private T4_Main context;
	/**
	 * Pixel size of the area the page's cells must fit, computed once in the constructor from
	 * screen metrics.
	 */
	int viewPagerH;
	int viewPagerW;
	int itemW;
	int itemH;
	int type;

	public ItemFragment(T4_Main pageAdapter, List<TabModel> data, int t) {
		super();
		if (data.size() != 0) {
			this.data = data;
			this.context = pageAdapter;
			this.type = t;
			// Float maths truncated to int: with a 1280 screen, a 50 status bar and density 2, the
			// height is 1280 - 50 - 140 = 1090.
			viewPagerH = (int) (MBoxApplication.screenHeight
					- MBoxApplication.stateBarHeight - 70 * MBoxApplication.density);// 底部白色圆点的高度和padding上下的多余
			// With a 720 screen at density 2, the width is 720 - 160 = 560.
			viewPagerW = (int) (MBoxApplication.screenWidth - 80 * MBoxApplication.density);// 左右两边的间隔
			
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout containerView = (LinearLayout) inflater.inflate(
				R.layout.mbox_t4_main_item_layout, container, false);
		td_1_layout = (LinearLayout) containerView.findViewById(R.id.td_1);
		td_2_layout = (LinearLayout) containerView.findViewById(R.id.td_2);
		// Density is cast to int before multiplying, so a density of 1.5 counts as 1 here, unlike
		// the float maths above. With width 560, height 1090 and density 2, the width is (560 -
		// 20) / 2 = 270 and the height is (1090 - 60) / 4 = 257.
		int everyWidth = (viewPagerW - 10 * (int) MBoxApplication.density)/2;// 预测Item的宽度
		int everyHeight = (viewPagerH - 30 * (int) MBoxApplication.density)/4;// 预测Item的长度
		
		
		// Cells are made square by shrinking the larger side to the smaller, so in the example
		// above both become 257. Equal values keep both as they are.
		if(everyWidth>everyHeight){
			everyWidth = everyHeight;
			int spaceW = (viewPagerW - 2 * everyWidth);
		}else if(everyWidth<everyHeight){
			everyHeight = everyWidth;
			int spaceH = (viewPagerH - 4 * everyHeight)/3;
		}
		// 本页的Item依次排入左右两列，点击打开该选项卡的内容页
		adapter = new MyGridViewAdapter();
		// Even indexes go to td_1 and odd ones to td_2, so five items put 0, 2, 4 on the left and
		// 1, 3 on the right, each sized everyWidth by everyHeight.
		for (int i = 0; i < adapter.getCount(); i++) {
			// indexOf compares with equals against the full tab list, so the activity receives a
			// global position, not i. A model equal to an earlier one maps to that earlier index,
			// and one absent from the list gives -1.
			final int position = MBoxAppcontent.getInstance().getTabModels().indexOf(data.get(i));
			// The adapter is never attached to a view: getView is called directly with a null
			// convertView, so every call inflates a new item.
			View item = adapter.getView(i, null, containerView);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, FragmentContentActivity.class);
					intent.putExtra("tabs_position", position);
					IntentUtil.intentToActivity(intent, true, context);
				}
			});
			(i % 2 == 0 ? td_1_layout : td_2_layout).addView(item, new LinearLayout.LayoutParams(everyWidth, everyHeight));
		}

		return containerView;
	}

	/**
	 * Serves the page's own slice, so counts and positions are local to this page.
	 */
	class MyGridViewAdapter extends BaseAdapter {
		Random r = new Random();

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold hold;
			// The holder caches the child views in the tag; only the TYPE_OVAL_6 layout fills
			// t6_icon_container.
			if (convertView == null) {
				if (type == T4_Main.TYPE_OVAL_6) {
					convertView = context.getLayoutInflater().inflate(
							R.layout.mbox_t6_gridview_item_layout, null);
					hold = new ViewHold();
					hold.t6_icon_container = (LinearLayout) convertView
							.findViewById(R.id.item_container);
					hold.layout = (LinearLayout) convertView
							.findViewById(R.id.t6_item_bg);
					hold.img = (ImageView) convertView
							.findViewById(R.id.item_icon);
					hold.tx = (TextView) convertView
							.findViewById(R.id.item_text);
					convertView.setTag(hold);
				} else {
					convertView = context.getLayoutInflater().inflate(
							R.layout.mbox_t4_gridview_item_layout, null);
					hold = new ViewHold();
					hold.layout = (LinearLayout) convertView
							.findViewById(R.id.item_layout);
					hold.img = (ImageView) convertView
							.findViewById(R.id.item_icon);
					hold.tx = (TextView) convertView
							.findViewById(R.id.item_text);
					convertView.setTag(hold);
				}

			} else {
				hold = (ViewHold) convertView.getTag();
			}
			TabModel t = (TabModel) getItem(position);
			int random;
			// TYPE_CUBE_4 uses one fixed color and TYPE_OVAL_5 sets a background on the whole
			// item. Every other type styles the inner layout and t6_icon_container, which only the
			// TYPE_OVAL_6 holder fills.
			if (type == T4_Main.TYPE_CUBE_4) {//立方体样式
				convertView.setBackgroundColor(context.getResources().getColor(
						R.color.random_color_0));
			} else if (type == T4_Main.TYPE_OVAL_5) {//圆角矩形
				// 随机颜色变化
				random = r.nextInt(3);
				// nextInt(3) yields 0, 1 or 2, added to a fixed base, so each item gets one of
				// three consecutive values, picked afresh on every getView call.
				convertView
						.setBackgroundResource(2130837654 + random);
			} else {
				random = r.nextInt(3);
				hold.layout
						.setBackgroundDrawable(getResources().getDrawable(
								2130837574 + random));
				hold.t6_icon_container
						.setBackgroundResource(R.drawable.t6_item_selector);
			}
			// Every item shows the same icon; only the text varies, taken from the tab model's
			// name.
			hold.img.setImageResource(R.drawable.t2_tab_first_page_icon);
			hold.tx.setText(t.getName());
			return convertView;
		}
	}

	/**
	 * Stored as the item view's tag. t6_icon_container stays null for the layout used by
	 * TYPE_CUBE_4 and TYPE_OVAL_5.
	 */
	static class ViewHold {
		LinearLayout layout;
		ImageView img;
		TextView tx;
		LinearLayout t6_icon_container;
	}
}
