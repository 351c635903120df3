/*
 * Binds a list of booking entries to list rows. setData replaces the held list, and getCount and
 * getItem read from it. getView inflates or reuses a row, caches its child views in a ViewHold
 * tag, then fills in the service name, highlighted id, optional booking time, picture and a status
 * label. setData does not call notifyDataSetChanged, so the caller must trigger the refresh after
 * it.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.adapter.reserve;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.cache.ImageLoader;

import com.google.common.collect.Lists;
import com.melsafen.mboxlibrary.model.reserve.ReserveListItemModel;
import com.ixritia.mylibrary.utils.StringUtil;

import java.util.List;

/**
 * 预约列表Adapter
 */
public class ReserveAdapter extends BaseAdapter {

	private Context context;
	private ImageLoader imageLoader;
	private List<ReserveListItemModel> reserveListItemModels;

	public ReserveAdapter(Context context) {
		this.context = context;
		reserveListItemModels = Lists.newArrayList();
		imageLoader = new ImageLoader(context);
	}
	
	
	/**
	 * Clears the list and then copies every element of data into it, so later changes to the
	 * caller's list are not seen; a null argument throws from addAll.
	 */
	public void setData(List<ReserveListItemModel> data){
		this.reserveListItemModels.clear();
		this.reserveListItemModels.addAll(data);
	}
	
	public int getCount() {
		return reserveListItemModels.size();
	}

	public ReserveListItemModel getItem(int position) {
		return reserveListItemModels.get(position);
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHold hold = null;
		// A fresh row is inflated and its views are cached in a ViewHold set as its tag; a
		// recycled row reuses that tag, so every view below must be reset on each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mbox_t_complex_reserve_item, null);

			hold = new ViewHold();
			hold.name = (TextView) convertView.findViewById(R.id.reserve_name);
			hold.id = (TextView) convertView.findViewById(R.id.reserve_id);
			hold.time = (TextView) convertView.findViewById(R.id.reserve_time);
			hold.state = (TextView) convertView
					.findViewById(R.id.reserve_state);
			hold.img = (ImageView) convertView.findViewById(R.id.shop_pic);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}

		ReserveListItemModel model = getItem(position);
		hold.name.setText(model.getServiceName());
		// Html.fromHtml parses the font tag, so the id alone is drawn in the colour named there
		// while the label keeps the default colour.
		hold.id.setText(Html.fromHtml("预约编号 : <font color='#F25C54'>"+model.getId()+"</font>"));
		// The time row is shown only when a booking time is present.
		if (StringUtil.isNotBlank(model.getBookingTime())) {
			hold.time.setVisibility(View.VISIBLE);
			hold.time.setText("申请时间 : " + model.getBookingTime());
		} else {
			// The text is cleared as well as hidden, so a recycled row keeps no earlier booking
			// time.
			hold.time.setText("");
			hold.time.setVisibility(View.GONE);
		}
		imageLoader.DisplayImage(model.getBookPic(), hold.img);
		// Status codes 0 to 4 map to labels; any other code keeps the empty string, so the row
		// shows the prefix alone.
		String stateName = "";
		switch (model.getStatus()) {
		case 0:
			stateName = "待确认";
			break;
		case 1:
			stateName = "确定待完成";
			break;
		case 2:
			stateName = "完成";
			break;
		case 3:
			stateName = "管理员取消";
			break;
		case 4:
			stateName = "用户取消";
			break;
		}
		hold.state.setText("预约状态 : "+stateName);

		return convertView;
	}

	static class ViewHold {
		TextView name;
		TextView id;
		TextView state;
		TextView time;
		ImageView img;
	}

}
