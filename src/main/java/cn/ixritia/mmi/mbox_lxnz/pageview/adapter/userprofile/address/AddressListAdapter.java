/*
 * Shows a list of address entries, one row each, with the first row drawn on a distinct highlight
 * colour. setAddressModels replaces the held list by copying in the given entries. getView
 * inflates or reuses a row and caches its views and original background in a ViewHold tag. It then
 * fills in the id, contact, area and address text.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.adapter.userprofile.address;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.google.common.collect.Lists;
import com.melsafen.mboxlibrary.model.address.AddressModel;

import java.util.List;

/**
 * 地址列表Adapter
 */
public class AddressListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<AddressModel> addressModels;

	public AddressListAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		addressModels = Lists.newArrayList();
	}

	/**
	 * Copies the entries into the adapter's own list; no refresh is triggered here, so callers
	 * must notify the view afterwards.
	 */
	public void setAddressModels(List<AddressModel> addressModels) {
		this.addressModels.clear();
		this.addressModels.addAll(addressModels);
	}

	@Override
	public int getCount() {
		return addressModels.size();
	}

	@Override
	public AddressModel getItem(int position) {
		return addressModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the address's own
		// id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHold hold = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.person_address, null);

			hold = new ViewHold();
			hold.holdId = (TextView) convertView.findViewById(R.id.address_id);
			hold.mainInfo = (TextView) convertView
					.findViewById(R.id.main_info);
			hold.roadInfo = (TextView) convertView
					.findViewById(R.id.road_info);
			hold.phoneInfo = (TextView) convertView
					.findViewById(R.id.phone_info);
			hold.parentLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_address_list_item_parent);
			// The layout's own background is saved once at inflation, so a row can restore it
			// after a recycled view has served as the first row.
			hold.normalBg = hold.parentLayout.getBackground();

			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}

		AddressModel item = getItem(position);
		// Position 0 gets the highlight colour. Every other position resets to the saved
		// background, which is needed because a recycled view may still carry the highlight.
		if (position == 0) {
			hold.parentLayout.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.address_list_item_default_bg)));
		} else {
			hold.parentLayout.setBackgroundDrawable(hold.normalBg);
		}
		hold.holdId.setText(String.valueOf(item.getId()));
		hold.mainInfo.setText(item.getContact());
		// The view names do not describe their content: roadInfo shows the area and phoneInfo
		// shows the address.
		hold.roadInfo.setText(item.getArea());
		hold.phoneInfo.setText(item.getAddress());
		return convertView;
	}

	class ViewHold {
		RelativeLayout parentLayout;
		Drawable normalBg;
		TextView holdId;
		TextView mainInfo;
		TextView roadInfo;
		TextView phoneInfo;
	}
}
