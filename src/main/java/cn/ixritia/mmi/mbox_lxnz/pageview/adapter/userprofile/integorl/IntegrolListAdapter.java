/*
 * Feeds a list of product cards, one per IntegrolProductModel. Each row's views are wrapped in an
 * IntegorlCardViewUtil kept as the row's tag. getView reapplies the helper's layout params, sets
 * edge padding by position and lets the helper bind the product.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.adapter.userprofile.integorl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.util.IntegorlCardViewUtil;

import com.google.common.collect.Lists;
import com.melsafen.mboxlibrary.model.integrol.IntegrolProductModel;

import java.util.List;

public class IntegrolListAdapter extends BaseAdapter {

	private List<IntegrolProductModel> integrolProductModels;
	private Context context;

	private LayoutInflater inflater;

	public IntegrolListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		integrolProductModels = Lists.newArrayList();
	}

	public void setIntegrolProductModels(List<IntegrolProductModel> integrolProductModels) {
		this.integrolProductModels.clear();
		this.integrolProductModels.addAll(integrolProductModels);
	}

	@Override
	public int getCount() {
		return integrolProductModels.size();
	}

	@Override
	public IntegrolProductModel getItem(int position) {
		return integrolProductModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IntegorlCardViewUtil integorlCardViewUtil;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_integrol_product_card, null);
			// The helper is created once per inflated row and reused through the tag when the row
			// is recycled.
			integorlCardViewUtil = new IntegorlCardViewUtil(context, convertView);
			convertView.setTag(integorlCardViewUtil);
		} else {
			integorlCardViewUtil = (IntegorlCardViewUtil) convertView.getTag();
		}
		// Layout params and padding are set on every bind, not only on inflation, because a
		// recycled card may last have been used at another position with different padding.
		integorlCardViewUtil.setViewLayoutParam();
		setBgLayoutParams(integorlCardViewUtil.getBgLayout(), position, integorlCardViewUtil);

		IntegrolProductModel productModel = getItem(position);
		integorlCardViewUtil.updateCardInfo(productModel);

		return integorlCardViewUtil.getCardView();
	}

	/**
	 * Only the first row gets top padding and only the last gets bottom padding; with five rows,
	 * row 0 has top, row 4 has bottom and rows 1 to 3 have none. In a one-row list position 0 is
	 * also the last, but the first branch wins, so that row gets top padding only.
	 */
	private void setBgLayoutParams(RelativeLayout bgLayout, int position, IntegorlCardViewUtil integorlCardViewUtil) {
		if (position == 0) {
			bgLayout.setPadding(0, integorlCardViewUtil.getItemPadding(), 0, 0);
		} else if (position == getCount() - 1) {
			bgLayout.setPadding(0, 0, 0, integorlCardViewUtil.getItemPadding());
		} else {
			bgLayout.setPadding(0, 0, 0, 0);
		}
	}
}
