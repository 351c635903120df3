/*
 * List adapter for choosing an area. It keeps its own copy of the area list and shows each name in
 * one row. It also implements the sticky-header contract with one constant header id, so the whole
 * list sits under a single header labelled with the area string resource.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.adapter.userprofile.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.google.common.collect.Lists;
import com.ixritia.mylibrary.weight.stickylistheaders.StickyListHeadersAdapter;
import com.melsafen.mboxlibrary.model.address.AreaListModel;
import com.melsafen.mboxlibrary.model.address.AreaModel;

import java.util.List;

/**
 * 省份/地区选择Adapter，所有地区归在同一个分组标题下
 */
public class AddressChooseAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	private LayoutInflater inflater;
	private List<AreaModel> areaModels;

	public AddressChooseAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		areaModels = Lists.newArrayList();
	}

	/**
	 * Clears and refills the internal list from the model's data, so a second call replaces the
	 * old areas rather than appending to them. It does not call notifyDataSetChanged; the caller
	 * must refresh the list.
	 */
	public void setAddressListModel(AreaListModel areaListModel) {
		areaModels.clear();
		areaModels.addAll(areaListModel.getData());
	}

	@Override
	public int getCount() {
		return areaModels.size();
	}

	@Override
	public AreaModel getItem(int position) {
		return areaModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.address_choose_item, parent, false);
			hold = new ViewHold();
			hold.name = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		hold.name.setText(getItem(position).getName());
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// The header view is inflated once and then reused, and its text is set again on every
		// call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.address_choose_item_group_header, parent, false);
		}
		((TextView) convertView.findViewById(R.id.text)).setText(R.string.address_edit_area);
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		return 0;
	}

	class ViewHold {
		TextView name;
	}
}
