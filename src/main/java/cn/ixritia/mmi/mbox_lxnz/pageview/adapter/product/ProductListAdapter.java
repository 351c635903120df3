/*
 * Shows one product per list row. getView inflates a row or reuses one through its ViewHolder tag,
 * binds the product at that position, then sets a click listener that captures the bound model.
 * The name, image and prices are filled in the same way as in the two-column grid: an empty or
 * zero old price is hidden, and otherwise it is shown with the yuan sign.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.adapter.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.melsafen.mboxlibrary.model.product.ProductModel;
import com.ixritia.mylibrary.utils.StringUtil;
import com.ixritia.mylibrary.utils.TextAddLineUtil;

public class ProductListAdapter extends BaseProductListAdapter{
    public ProductListAdapter(Context context, OnProductItemClickListener onProductItemClickListener) {
        super(context, onProductItemClickListener);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // createView stores the holder as the view's tag, which is what the reuse branch reads
            // back.
            convertView = createView(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The model is captured as final, so each bind's listener reports the product shown at
        // that moment; rebinding replaces it.
        final ProductModel productModel = getItem(position);
        updateModelView(productModel, holder);

        holder.setViewClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The constructor's listener is called without a null check, so a non-null
                // listener is needed whenever rows are clickable.
                onProductItemClickListener.onItemClick(productModel);
            }
        });

        return convertView;
    }

    @Override
    protected View createView(ViewHolder holder){
        View convertView = inflater.inflate(R.layout.mbox_t_product_list_item, null);
        holder.productImg = (ImageView) convertView.findViewById(R.id.item_icon);
        holder.productName = (TextView) convertView.findViewById(R.id.item_text);
        holder.productPrice = (TextView) convertView.findViewById(R.id.first_price_value);
        // productPrice is the first_price_value view and productOldPrice the now_price_value view,
        // and updateModelView writes to them in that pairing.
        holder.productOldPrice = (TextView) convertView.findViewById(R.id.now_price_value);

        // setViewClickListener only attaches a listener when this parent layout is found in the
        // inflated view.
        holder.layoutParent = (RelativeLayout) convertView.findViewById(R.id.ll_product_list_item_parent_layout);

        convertView.setTag(holder);
        return convertView;
    }

    @Override
    protected void updateModelView(ProductModel productModel, ViewHolder holder) {
        // The base implementation is empty, so this call currently adds nothing.
        super.updateModelView(productModel, holder);
        httpBitmapUtil.display(holder.productImg, productModel.getListImg());
        holder.productName.setText(productModel.getName());

        // An old price that StringUtil.isNull flags counts as 0; other text that is not a number
        // makes Double.valueOf throw.
        double oldPrice = StringUtil.isNull(productModel.getOldPrice()) ? 0 : Double.valueOf(productModel.getOldPrice());

        // GONE removes the old price's space in the row, unlike the grid's hidden cells, which are
        // only INVISIBLE.
        if (oldPrice == 0) {
            holder.productOldPrice.setVisibility(View.GONE);
        } else {
            TextAddLineUtil.addLine(holder.productOldPrice);
            holder.productOldPrice.setVisibility(View.VISIBLE);
            holder.productOldPrice.setText(String.valueOf(STR_RMB + productModel.getOldPrice()));
        }
        // The current price is always shown as the raw string with the yuan sign in front, even
        // when it is empty.
        holder.productPrice.setText(String.valueOf(STR_RMB + productModel.getPrice()));
    }
}
