/*
 * Shows products two per row. Each row is a horizontal LinearLayout built in code that holds two
 * inflated cells, and the adapter count is the number of rows, not products. setDatas copies the
 * data and partitions it into per-row sublists. getView builds or reuses a row, binds each cell
 * from its row's sublist, then sets click listeners that look up the product when tapped. Cell
 * sizes are computed once in the constructor from the screen width and two dimension resources.
 * Only setDatas assigns splitProductModels; before any data arrives the count is zero, so no row
 * is requested.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.adapter.product;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.google.common.collect.Lists;
import com.melsafen.mboxlibrary.MBoxApplication;
import com.melsafen.mboxlibrary.model.product.ProductModel;
import com.ixritia.mylibrary.utils.GetResouceUtil;
import com.ixritia.mylibrary.utils.StringUtil;
import com.ixritia.mylibrary.utils.TextAddLineUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品列表的 Adapter，每行两列
 */
public class ProductGridListAdapter extends BaseProductListAdapter{
    private static final int TYPE_COUNT = 3;
    private static final int CLOUM_COUNT = 2;

    private int itemWidth;
	private int itemHeight;
	private int cotentPadding;
	private int itemPadding;
	private int contentWidth;
	private int contentHeight;

    private List<List<ProductModel>> splitProductModels;
    public ProductGridListAdapter(Context context, OnProductItemClickListener onProductItemClickListener) {
        super(context, onProductItemClickListener);
		itemPadding = GetResouceUtil.getDimensionPixelOffset(context, R.dimen.product_list_item_margin);
        cotentPadding = GetResouceUtil.getDimensionPixelOffset(context, R.dimen.product_list_item_corner_stroke);


        // Half of the screen width left after two item margins, with a height in a 7:6 ratio; for
        // example, a 1080 screen and 20 px margins give (1080 - 40) / 2 = 520 wide and 520 * 7 / 6
        // = 606 high, since integer division truncates.
        itemWidth = (MBoxApplication.screenWidth - itemPadding * 2) / 2;
        itemHeight = itemWidth * 7 / 6;

        // The inner content loses the corner stroke on both sides; with a 4 px stroke, 520 becomes
        // 512 wide and 512 * 7 / 6 = 597 high.
        contentWidth = itemWidth - cotentPadding * 2;
        contentHeight = contentWidth * 7 / 6;
    }

    public void setDatas(List<ProductModel> productModels) {
        super.setDatas(productModels);
        // Guava's partition gives consecutive sublists of CLOUM_COUNT items, and the last one may
        // be shorter. The sublists are views over the copy, not over the caller's list.
        splitProductModels = Lists.partition(this.productModels, CLOUM_COUNT);
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getCount() {
        return getModelsRow();
    }

    private int getModelsRow(){
        // Rounds up so that a short last row still gets a row; for example, 5 products give
        // ceil(2.5) = 3 rows, and 0 products give 0.
        return (int) Math.ceil(Double.valueOf(productModels.size()) / Double.valueOf(CLOUM_COUNT));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder gridViewHolder;
        // A new row gets both cells built by addRowView, and a reused row hands back the
        // GridViewHolder that addRowView stored as its tag.
        if (convertView == null) {
            gridViewHolder = new GridViewHolder();
            convertView = addRowView(gridViewHolder);
        } else {
            gridViewHolder = (GridViewHolder) convertView.getTag();
        }
        updateGridModelView(position, gridViewHolder);
        // Listeners are set again on every bind because a reused row view may now stand for a
        // different position.
        setItemClickListener(position, gridViewHolder);
        return convertView;
    }

    @Override
    protected View createView(ViewHolder holder){
        // The item is inflated with no parent, and addRowView adds it to the row afterwards.
        View convertView = inflater.inflate(R.layout.mbox_t_product_grid_list_item, null);
        holder.productImg = (ImageView) convertView.findViewById(R.id.iv_product_img);
        holder.productName = (TextView) convertView.findViewById(R.id.tv_product_name);
        holder.productPrice = (TextView) convertView.findViewById(R.id.tv_product_price);
        holder.productOldPrice = (TextView) convertView.findViewById(R.id.tv_product_old_price);

        holder.cornerLayout = (RelativeLayout) convertView.findViewById(R.id.rl_product_listitem_corner_bg);
        holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_product_item_layout);
        holder.layoutParent = (RelativeLayout) convertView.findViewById(R.id.rl_product_item_parent_layout);

        // This tag is on the cell view; getView reads the row's tag, which addRowView sets to the
        // GridViewHolder.
        convertView.setTag(holder);
        return convertView;
    }

    private LinearLayout addRowView(GridViewHolder gridViewHolder){
        LinearLayout rowLayout = new LinearLayout(context);
        rowLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // Builds CLOUM_COUNT cells and sizes each before adding it; the map key is the column
        // index that later binding and click code use.
        for(int i=0; i<CLOUM_COUNT; i++){

            ViewHolder holder = new ViewHolder();
            View view = createView(holder);

            setProductImageLayoutParams(holder);
            setCornerLayoutParams(holder);
            setContentLayoutParams(holder);
            rowLayout.addView(view);

            gridViewHolder.viewHolderMap.put(i, holder);
        }
        // getView casts the reused view's tag to GridViewHolder, so the row must carry this tag
        // and not a cell's ViewHolder.
        rowLayout.setTag(gridViewHolder);

        return rowLayout;
    }

    private void setItemClickListener(final int position, GridViewHolder gridViewHolder){
        for(int i=0; i<CLOUM_COUNT; i++){
            ViewHolder holder = gridViewHolder.viewHolderMap.get(i);
            // The column index is copied into a final local so the anonymous listener can capture
            // it.
            final int itemPosiciton = i;
            holder.layoutParent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The row's sublist is fetched at click time from the current partition, not
                    // at bind time.
                    List<ProductModel> models = splitProductModels.get(position);
                    ProductModel productModel = models.get(itemPosiciton);
                    onProductItemClickListener.onItemClick(productModel);
                }
            });
        }
    }

    private void updateGridModelView(int position, GridViewHolder gridViewHolder){
        List<ProductModel> models = splitProductModels.get(position);
        for(int i=0; i<CLOUM_COUNT; i++){
            ViewHolder holder = gridViewHolder.viewHolderMap.get(i);
            // In a short last row, the unused cell is made INVISIBLE rather than GONE, so it keeps
            // its space and the single product stays in the left column; for example, 5 products
            // leave the second cell of row 2 hidden.
            if(i >= models.size()){
                holder.layoutParent.setVisibility(View.INVISIBLE);
            }else {
                ProductModel productModel = models.get(i);
                updateModelView(productModel, holder);
            }
        }
    }

    @Override
    protected void updateModelView(ProductModel productModel, ViewHolder holder) {
        // Reset to visible because a reused row may have hidden this cell for an earlier short
        // last row.
        holder.layoutParent.setVisibility(View.VISIBLE);
        httpBitmapUtil.display(holder.productImg, productModel.getListImg());
        holder.productName.setText(productModel.getName());

        // An old price that StringUtil.isNull flags counts as 0; any other text that is not a
        // number makes Double.valueOf throw.
        double oldPrice = StringUtil.isNull(productModel.getOldPrice()) ? 0 : Double.valueOf(productModel.getOldPrice());

        // Any value that parses to zero, such as "0.00", hides the old price entirely.
        if (oldPrice == 0) {
            holder.productOldPrice.setVisibility(View.GONE);
        } else {
            TextAddLineUtil.addLine(holder.productOldPrice);
            holder.productOldPrice.setVisibility(View.VISIBLE);
            // The raw string is shown, not the parsed number, so "12.50" appears as "￥12.50".
            holder.productOldPrice.setText(String.valueOf(STR_RMB + productModel.getOldPrice()));
        }
        holder.productPrice.setText(String.valueOf(STR_RMB + productModel.getPrice()));
    }

    /**
     * 图片宽高均为产品容器宽度 contentWidth
     * @param holder
     */
    private void setProductImageLayoutParams(ViewHolder holder){
        // The cast assumes the image sits inside a RelativeLayout in the item layout; the same
        // holds for the two layouts sized below.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.productImg.getLayoutParams();
        params.width = contentWidth;
        params.height = contentWidth;
        holder.productImg.setLayoutParams(params);
    }

    /**
     * 外层容器大小为，规定的 itemWidth, itemHeight
     * @param holder
     */
    private void setCornerLayoutParams(ViewHolder holder){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.cornerLayout.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        holder.cornerLayout.setLayoutParams(params);
    }

    /**
     * 产品容器大小为 contentWidth, contentHeight，上边距为 cotentPadding
     * @param holder
     */
    private void setContentLayoutParams(ViewHolder holder){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
        params.width = contentWidth;
        params.height = contentHeight;
        params.setMargins(0, cotentPadding, 0, 0);
        holder.contentLayout.setLayoutParams(params);
    }

    class GridViewHolder{
        /**
         * Keys are column indexes 0 and 1, filled once per row in addRowView.
         */
        Map<Integer, ViewHolder> viewHolderMap = new HashMap<>();
    }
}
