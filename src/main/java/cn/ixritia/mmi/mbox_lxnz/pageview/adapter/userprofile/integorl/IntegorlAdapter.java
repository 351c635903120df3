/*
 * Backs a list of history rows, each showing a creation time and a description from an
 * IntegorlHistoryItemModel. setData fills an internal list, getCount and getItem read from it, and
 * getView inflates or recycles a row and binds the model at that position.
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
import com.melsafen.mboxlibrary.model.integrol.IntegorlHistoryItemModel;

import java.util.List;

public class IntegorlAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;

	private List<IntegorlHistoryItemModel> integorlHistoryItemModels;

	public IntegorlAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		integorlHistoryItemModels = Lists.newArrayList();
	}

	/**
	 * Clears and then adds all, so an empty list empties the adapter and a null list throws from
	 * addAll; no change notification is sent from here.
	 */
	public void setData(List<IntegorlHistoryItemModel> mData) {
		integorlHistoryItemModels.clear();
		integorlHistoryItemModels.addAll(mData);
	}

	@Override
	public int getCount() {
		return integorlHistoryItemModels.size();
	}

	@Override
	public IntegorlHistoryItemModel getItem(int position) {
		return integorlHistoryItemModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup group) {
		ViewHolder holder = null;

		// A recycled row already carries its ViewHolder as its tag, so findViewById runs only when
		// a row is first inflated.
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = inflater.inflate(R.layout.item_integorl_history, null);

			holder.updateTime = (TextView) contentView.findViewById(R.id.tv_history_updatetime);
			holder.content = (TextView) contentView.findViewById(R.id.tv_history_content);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}

		IntegorlHistoryItemModel historyModel = getItem(position);

		// A null element leaves the recycled row showing the texts of whatever position it last
		// displayed.
		if (historyModel != null) {
			holder.updateTime.setText(historyModel.getCreateTime());
			holder.content.setText(historyModel.getDescription());
		}
		return contentView;
	}

	class ViewHolder {

		TextView updateTime;

		TextView content;
	}
}
