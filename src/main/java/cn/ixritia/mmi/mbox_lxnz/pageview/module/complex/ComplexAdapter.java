/*
 * Adapter for the mixed home list. setData flattens the models into rows, and getView then draws
 * each row either as a swipeable image pager or as an image-and-title line. A carousel model keeps
 * its group for its own pager, while any other model's group items become separate rows right
 * after it. Two view types keep the two layouts from being recycled into each other.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.complex;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.cache.AppContent;
import cn.ixritia.mmi.mbox_lxnz.cache.ImageLoader;
import cn.ixritia.mmi.mbox_lxnz.model.ComplexModel;

import com.melsafen.mboxlibrary.MBoxApplication;

import java.util.ArrayList;

/**
 * 综合列表Adapter：typeId为8的行是轮播图，其余每项一行（图片+标题），点击由ComplexListFragment处理
 */
public class ComplexAdapter extends BaseAdapter {

	private static final int TYPE_CAROUSEL = 8;// 轮播图类型

	private ComplexListFragment fragment;
	private ImageLoader imageLoader;
	private ArrayList<ComplexModel> rows = new ArrayList<ComplexModel>();

	public ComplexAdapter(ComplexListFragment fragment, ArrayList<ComplexModel> data) {
		this.fragment = fragment;
		imageLoader = AppContent.getInstance(fragment.getActivity()).getImageLoader();
		setData(data);
	}

	/**
	 * Example: given A (type 1, group B and C) and D (type 8, group E), the rows become A, B, C
	 * and D, and D's row later pages through D and E.
	 */
	public void setData(ArrayList<ComplexModel> data) {
		rows.clear();
		for (ComplexModel model : data) {
			rows.add(model);
			// 轮播图在本行内展示分组，其余分组项各占一行
			if (model.typeId != TYPE_CAROUSEL && model.guoup != null) {
				rows.addAll(model.guoup);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns 1 for carousel rows and 0 for all others. With getViewTypeCount at 2, a
		// convertView always carries the tag of its own kind, so the later casts to ViewPager or
		// ViewHold hold.
		return rows.get(position).typeId == TYPE_CAROUSEL ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ComplexModel model = rows.get(position);
		if (model.typeId == TYPE_CAROUSEL) {
			if (convertView == null) {
				convertView = LayoutInflater.from(fragment.getActivity()).inflate(
						R.layout.mbox_t_complex_type_8_include_for_style_default, parent, false);
				ViewPager pager = (ViewPager) convertView.findViewById(R.id.type_8);
				// 高度按16:9，与ComplexType8Adapter的图片一致
				pager.getLayoutParams().height = (int) (MBoxApplication.screenWidth / 1.7778f);
				convertView.setTag(pager);
			}
			// 轮播的图片：本项及并入它的分组项
			ArrayList<ComplexModel> pages = new ArrayList<ComplexModel>();
			pages.add(model);
			if (model.guoup != null) {
				pages.addAll(model.guoup);
			}
			((ViewPager) convertView.getTag()).setAdapter(new ComplexType8Adapter(fragment, pages));
			return convertView;
		}

		ViewHold hold = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(
					R.layout.mbox_t_complex_item, parent, false);
			hold = new ViewHold();
			hold.image = (ImageView) convertView.findViewById(R.id.type_1_image);
			hold.title = (TextView) convertView.findViewById(R.id.type_1_title);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		hold.title.setText(model.title);
		imageLoader.DisplayImage(model.img, hold.image);
		return convertView;
	}

	static class ViewHold {
		ImageView image;
		TextView title;
	}
}
