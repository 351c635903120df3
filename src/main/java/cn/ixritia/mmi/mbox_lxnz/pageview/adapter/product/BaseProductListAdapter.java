/*
 * Holds a list of product models for an Android list and gives subclasses a shared layout
 * inflater, image loader and click listener. Subclasses supply the actual views: the base getView
 * and createView return null and updateModelView does nothing. setDatas copies the given models
 * into the adapter's own list, so later changes to the caller's list are not seen. A subclass's
 * createView fills a ViewHolder, and its updateModelView binds one ProductModel into that holder.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.adapter.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsafen.mboxlibrary.model.product.ProductModel;
import com.ixritia.mylibrary.utils.HttpBitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseProductListAdapter extends BaseAdapter{
	protected static final String STR_RMB = "￥";
	protected Context context;
	protected LayoutInflater inflater;
	protected List<ProductModel> productModels;
	protected HttpBitmapUtil httpBitmapUtil;
	protected OnProductItemClickListener onProductItemClickListener;

	public BaseProductListAdapter(Context context, OnProductItemClickListener onProductItemClickListener) {
		this.context = context;
		this.onProductItemClickListener = onProductItemClickListener;
		this.productModels = new ArrayList<ProductModel>();
		// With a null context, inflater and httpBitmapUtil stay null, so any subclass that
		// inflates views or loads images needs a real context.
		if(context != null){
			this.inflater = LayoutInflater.from(context);
			httpBitmapUtil = HttpBitmapUtil.getInstance(context);
		}
	}

	/**
	 * The same list instance is cleared and refilled rather than replaced, so subclasses that hold
	 * views over productModels see the new contents; a null argument throws from addAll after the
	 * clear.
	 */
	public void setDatas(List<ProductModel> productModels) {
		this.productModels.clear();
		this.productModels.addAll(productModels);
	}

	@Override
	public int getCount() {
		return productModels.size();
	}

	@Override
	public ProductModel getItem(int position) {
		return productModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not follow a product when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
	
	protected View createView(ViewHolder holder){
		return null;
	}
	
	protected void updateModelView(ProductModel productModel,  ViewHolder holder){
		
	}
	
	class ViewHolder {
		RelativeLayout layoutParent;
		RelativeLayout cornerLayout;
		RelativeLayout contentLayout;
		ImageView productImg;
		TextView productName, productPrice, productOldPrice;

		/**
		 * Does nothing when the layout has no parent view bound, so the caller gets no error in
		 * that case.
		 */
		public void setViewClickListener(View.OnClickListener onClickListener) {
			if(layoutParent != null){
				layoutParent.setOnClickListener(onClickListener);
			}
		}
	}
	public interface OnProductItemClickListener{
		void onItemClick(ProductModel productModel);
	}
}
