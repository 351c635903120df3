/*
 * Expandable list adapter over a two-level category tree. Each top-level ProductTypeModel is a
 * group row, and the entries of its getChildren list are its child rows. Group rows show the name,
 * plus an open or closed arrow when the category has children; child rows show only the name. Both
 * kinds of row reuse their views through a holder stored in the view tag.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.adapter.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.melsafen.mboxlibrary.model.product.ProductTypeModel;

import java.util.List;

/**
 * 产品分类Adapter：父项为一级分类，子项为其下的二级分类
 */
public class ProductCategoryAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private List<ProductTypeModel> productTypeModels;

	public ProductCategoryAdapter(Context context, List<ProductTypeModel> productTypeModels) {
		inflater = LayoutInflater.from(context);
		this.productTypeModels = productTypeModels;
	}

	@Override
	public int getGroupCount() {
		return productTypeModels.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A category whose children list is null counts as having no children, so it gets no arrow
		// and has no rows to expand.
		List<ProductTypeModel> children = getGroup(groupPosition).getChildren();
		return children == null ? 0 : children.size();
	}

	@Override
	public ProductTypeModel getGroup(int groupPosition) {
		return productTypeModels.get(groupPosition);
	}

	@Override
	public ProductTypeModel getChild(int groupPosition, int childPosition) {
		// No null check here. The expandable list only asks for children at indices below
		// getChildrenCount, so this is reached only when that count is above zero.
		return getGroup(groupPosition).getChildren().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, and hasStableIds returns false, so ids do not follow items when
		// the data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHold hold = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mbox_taobao_type_parent_item, parent, false);
			hold = new ViewHold();
			hold.name = (TextView) convertView.findViewById(R.id.text_id);
			hold.expandStatue = (ImageView) convertView.findViewById(R.id.expand_statue);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		hold.name.setText(getGroup(groupPosition).getName());
		// 有子分类的显示展开状态，没有子分类的可直接选中
		if (getChildrenCount(groupPosition) == 0) {
			hold.expandStatue.setVisibility(View.GONE);
		} else {
			hold.expandStatue.setVisibility(View.VISIBLE);
			// The list passes isExpanded on each redraw, so the arrow follows expanding and
			// collapsing without the adapter keeping any state.
			hold.expandStatue.setImageResource(isExpanded ? R.drawable.taobao_type_open : R.drawable.taobao_type_okay);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHold hold = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mbox_taobao_type_child_item, parent, false);
			hold = new ViewHold();
			// Child rows use their own layout and leave expandStatue unset in their holder.
			hold.name = (TextView) convertView.findViewById(R.id.text_id);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		hold.name.setText(getChild(groupPosition, childPosition).getName());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class ViewHold {
		TextView name;
		ImageView expandStatue;
	}
}
