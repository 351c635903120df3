/*
 * Backs a list of history rows for IntegorlProductHistoryModel items, each row showing four
 * labelled fields: convert number, creation time, name and status. The four label strings are
 * loaded once in the constructor, and setData replaces the backing list. getView recycles rows
 * through a ViewHolder and writes each label followed by its value into the matching text view.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.adapter.userprofile.integorl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.google.common.collect.Lists;
import com.melsafen.mboxlibrary.model.integrol.IntegorlProductHistoryModel;
import com.ixritia.mylibrary.utils.GetResouceUtil;

import java.util.List;

public class IntegorlChangeAdapter extends BaseAdapter {

	private List<IntegorlProductHistoryModel> integorlProductHistoryModels;
	private Context context;

	private LayoutInflater inflater;

	/**
	 * Resolved from resources once in the constructor and reused for every row, so getView does no
	 * resource lookup.
	 */
	private String changeIdStr;
	private String changeTimeStr;
	private String changeNameStr;
	private String changeStatusStr;

	public IntegorlChangeAdapter(Context context) {
		integorlProductHistoryModels = Lists.newArrayList();
		this.context = context;
		inflater = LayoutInflater.from(context);
		changeIdStr = GetResouceUtil.getString(context, R.string.str_change_history_id);
		changeTimeStr = GetResouceUtil.getString(context, R.string.str_change_history_time);
		changeNameStr = GetResouceUtil.getString(context, R.string.str_change_history_name);
		changeStatusStr = GetResouceUtil.getString(context, R.string.str_change_history_status);
	}

	@Override
	public int getCount() {
		return integorlProductHistoryModels.size();
	}

	@Override
	public IntegorlProductHistoryModel getItem(int position) {
		return integorlProductHistoryModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id equals the position, so it does not follow an item when setData changes the
		// order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_integorl_change_history, null);
			holder.changeIdText = (TextView) convertView.findViewById(R.id.tv_change_history_id);
			holder.changeTimeText = (TextView) convertView.findViewById(R.id.tv_change_history_time);
			holder.changeNameText = (TextView) convertView.findViewById(R.id.tv_change_history_name);
			holder.changeStatusText = (TextView) convertView.findViewById(R.id.tv_change_history_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Unlike IntegorlAdapter there is no null check, so a null element throws on the first
		// getter call.
		IntegorlProductHistoryModel integorlProductHistoryModel = getItem(position);
		// Each text is built by string concatenation of label and value, so a label L with convert
		// number 12 shows L12, and a null value shows as the text null.
		holder.changeIdText.setText(changeIdStr + integorlProductHistoryModel.getConvertNum());
		holder.changeTimeText.setText(changeTimeStr + integorlProductHistoryModel.getCreateTime());
		holder.changeNameText.setText(changeNameStr + integorlProductHistoryModel.getName());
		holder.changeStatusText.setText(changeStatusStr + integorlProductHistoryModel.getStatus());
		return convertView;
	}

	/**
	 * Replaces the rows in place; an empty list clears them, a null list throws from addAll, and
	 * no change notification is sent.
	 */
	public void setData(List<IntegorlProductHistoryModel> mData) {
		integorlProductHistoryModels.clear();
		integorlProductHistoryModels.addAll(mData);
	}

	class ViewHolder {
		TextView changeIdText;
		TextView changeTimeText;
		TextView changeNameText;
		TextView changeStatusText;
	}
}
