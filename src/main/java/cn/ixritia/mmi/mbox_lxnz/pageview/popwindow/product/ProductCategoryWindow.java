/*
 * Opens a category menu three quarters of the screen wide, listing product types in an expandable
 * list. Callers pass the types through setProductTypeModels, which builds a fresh adapter and
 * binds it through setModelView. Callers register an OnMenuItemSelectListener to learn which entry
 * was picked. Groups with children expand and collapse as usual, while a childless group or any
 * child is reported to the listener. The cancel text dismisses the window.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.popwindow.product;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.product.ProductCategoryAdapter;
import cn.ixritia.mmi.mbox_lxnz.pageview.popwindow.BasePopWindow;

import com.melsafen.mboxlibrary.MBoxApplication;
import com.melsafen.mboxlibrary.model.product.ProductTypeModel;

import java.util.List;

public class ProductCategoryWindow extends BasePopWindow implements ExpandableListView.OnChildClickListener,ExpandableListView.OnGroupClickListener{
	
	private TextView cancelTextView;
	private ExpandableListView categoryListView;
	
	//要展示在界面中的数据
	private List<ProductTypeModel> productTypeModels;
	//产品类型的适配器
	private ProductCategoryAdapter productCategoryAdapter;
	
	/**
	 * Optional: both click handlers check it for null before calling it.
	 */
	private OnMenuItemSelectListener onMenuItemSelectListener;
	
	@Override
	public void initData() {
		super.initData();
		// windowWidth must be set here because createPopWindow sizes the popup from it. For
		// example, a 1080 px screen gives 1080 * 3 / 4 = 810. Multiplying first means the only
		// rounding comes from the final integer division.
		windowWidth = MBoxApplication.screenWidth * 3 /4;
	}
	
	public ProductCategoryWindow(Context context) {
		super(context);
	}
	
	@Override
	protected void createPopWindow() {
		// Builds the window with the fixed width from initData, full height and its own animation
		// style.
		windowView = inflater.inflate(R.layout.product_category_page, null);
		mPopupWindow = new PopupWindow(windowView, windowWidth, LayoutParams.MATCH_PARENT);
		mPopupWindow.setAnimationStyle(R.style.product_category_popwindow_anim);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new PaintDrawable(TRANSTANT_COLOR));
		mPopupWindow.update();
	}
	
	@Override
	public void showAsDropDown(View anchorView, View clickView) {
		super.showAsDropDown(anchorView, clickView);
		if (mPopupWindow!=null&&!mPopupWindow.isShowing()) {
			// The x offset is the space left beside the menu. For example, 1080 - 810 = 270, so
			// under an anchor at the left screen edge the menu ends exactly at the right edge.
			mPopupWindow.showAsDropDown(anchorView, MBoxApplication.screenWidth - windowWidth, 0);
		}
	}
	
	/**
	 * <p>Description : 设置菜单展示内容</p>
	 * @param productTypeModels
	 */
	public void setProductTypeModels(List<ProductTypeModel> productTypeModels) {
		this.productTypeModels = productTypeModels;
		// Each call builds a new adapter from the given list and rebinds the list view to it,
		// replacing any earlier adapter.
		productCategoryAdapter = new ProductCategoryAdapter(context, productTypeModels);
		setModelView();
	}
	
	/**
	 * <p>Description : 设置监听</p>
	 * @param onMenuItemSelectListener 监听者
	 */
	public void setOnMenuItemSelectListener(
			OnMenuItemSelectListener onMenuItemSelectListener) {
		this.onMenuItemSelectListener = onMenuItemSelectListener;
	}
	
	@Override
	public void setModelView() {
		super.setModelView();
		// Rebinding here is what shows newly set types. setView binds whatever adapter the field
		// held when the view was set up.
		categoryListView.setAdapter(productCategoryAdapter);
	}
	
	@Override
	public void initView(View rootView) {
		super.initView(rootView);
		cancelTextView = (TextView) rootView.findViewById(R.id.tv_product_category_cancel);
		categoryListView = (ExpandableListView) rootView.findViewById(R.id.elv_category_items);
	}
	
	@Override
	public void setView() {
		super.setView();
		categoryListView.setAdapter(productCategoryAdapter);
	}
	
	@Override
	public void setViewListener() {
		super.setViewListener();
		// The window itself handles clicks, and onClick compares the clicked view to find the
		// cancel text.
		cancelTextView.setOnClickListener(this);
		categoryListView.setOnGroupClickListener(this);
		categoryListView.setOnChildClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.equals(cancelTextView)) {
			popWindowDismiss();
		}
	}
	
	/**
	 * <p>描述 : 子项点击事件 </p>
	 * @see android.widget.ExpandableListView.OnChildClickListener#onChildClick(android.widget.ExpandableListView, android.view.View, int, int, long)
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		ProductTypeModel productTypeModel = productCategoryAdapter.getChild(groupPosition, childPosition);
		// A missing listener or a null child drops the click without a callback.
		if (onMenuItemSelectListener!=null&&productTypeModel!=null) {
			onMenuItemSelectListener.onChildItemSelect(groupPosition, childPosition, productTypeModel);
		}

		// Returns true in every case, marking the child click as handled.
		return true;
	}
	
	/**
	 * <p>描述 : 父项点击事件</p>
	 * @see android.widget.ExpandableListView.OnGroupClickListener#onGroupClick(android.widget.ExpandableListView, android.view.View, int, long)
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		ProductTypeModel productTypeModel = productCategoryAdapter.getGroup(groupPosition);
		// A group with children returns false, so the ExpandableListView applies its default
		// expand or collapse and the listener hears nothing. For example, a group with 3 children
		// toggles open, while one with 0 children is reported as a selection.
		if (productCategoryAdapter.getChildrenCount(groupPosition)!=0) {
			return false;
		}
		if (onMenuItemSelectListener!=null&&productTypeModel!=null) {
			onMenuItemSelectListener.onGroupItemSelect(groupPosition, productTypeModel);
		}
		// Returning true consumes the click, so a childless group never gets the list's default
		// group handling.
		return true;
	}
	
	/**
	 * Receives picks from the menu. The positions are the group and child indexes that the
	 * ExpandableListView passed to the click handlers.
	 */
	public interface OnMenuItemSelectListener{
		/**
		 * <p>Description : 子项被选中</p>
		 * @param groupPosition
		 * @param childPosition
		 * @param productTypeModel
		 */
		public void onChildItemSelect(int groupPosition, int childPosition , ProductTypeModel productTypeModel);
		/**
		 * <p>Description : 父项被选中</p>
		 * @param groupPosition
		 * @param productTypeModel
		 */
		public void onGroupItemSelect(int groupPosition, ProductTypeModel productTypeModel);
	}
}
