/*
 * Binds cart items to list rows showing each item's name, price, quantity, image and
 * semicolon-separated attributes. The add, minus and delete buttons on each row report back to a
 * listener given at construction. setDataModels replaces the backing list but does not redraw;
 * setEdit stores the edit flag and then redraws every row. Rows are recycled, with their child
 * views cached in a ViewHold tag. Because of that, each getView call rebinds every field,
 * attribute row and click listener for its position.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.adapter.cart;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.google.common.collect.Lists;
import com.melsafen.mboxlibrary.model.cart.CartItemModel;
import com.ixritia.mylibrary.utils.HttpBitmapUtil;
import com.ixritia.mylibrary.utils.NumberFormatUtil;
import com.ixritia.mylibrary.utils.StringUtil;

import java.util.Arrays;
import java.util.List;

/**
 * <p>Description: 购物车Adapter</p>
 */
public class CartListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * When true, getView shows the right-hand panel with the quantity buttons; when false the
     * panel is INVISIBLE, so it still keeps its space in the row.
     */
    private boolean isEdit = false;
    private boolean okay = true;
    private OnCartProductListActionListener onCartProductListActionListener;
    private List<CartItemModel> cartItems;
    private HttpBitmapUtil httpBitmapUtil;

    public CartListAdapter(Context context, OnCartProductListActionListener onCartProductListActionListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        cartItems = Lists.newArrayList();
        this.httpBitmapUtil = HttpBitmapUtil.getInstance(context);
        this.onCartProductListActionListener = onCartProductListActionListener;
    }

    /**
     * Copies the given items into the adapter's own list; the caller must trigger a redraw
     * afterwards, since this method does not call notifyDataSetChanged.
     */
    public void setDataModels(List<CartItemModel> datas) {
        this.cartItems.clear();
        this.cartItems.addAll(datas);
    }

    @Override
    public int getCount() {
        return cartItems.size();
    }

    @Override
    public CartItemModel getItem(int position) {
        return cartItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes when items before it are removed.
        return position;
    }

    public boolean getEdit() {
        return this.isEdit;
    }

    /**
     * Calls notifyDataSetChanged so every visible row runs getView again and picks up the new
     * panel visibility.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        this.okay = false;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        // A null convertView means no row is being recycled, so the layout is inflated once and
        // its children are cached in a ViewHold stored as the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shopping_cart_item, null);
            hold = new ViewHold();
            hold.name = (TextView) convertView.findViewById(R.id.p_name);
            hold.price = (TextView) convertView.findViewById(R.id.p_price);
            hold.count = (TextView) convertView.findViewById(R.id.p_count);
            hold.shop_pic = (ImageView) convertView.findViewById(R.id.shop_pic);
            hold.layout = (LinearLayout) convertView.findViewById(R.id.right_layout);
            hold.itemLayout = (LinearLayout) convertView.findViewById(R.id.cart_item_attr);
            hold.productAttrLayout = (LinearLayout) convertView.findViewById(R.id.ll_order_product_attr);
            hold.addBtn = (Button) convertView.findViewById(R.id.add);
            hold.pcount = (TextView) convertView.findViewById(R.id.count);
            hold.minBtn = (Button) convertView.findViewById(R.id.min);
            hold.delBtn = (Button) convertView.findViewById(R.id.del);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        final CartItemModel item = getItem(position);
        hold.name.setText(item.getName());
        // fromHtml lets only the amount be drawn in a colored font inside the label.
        hold.price.setText(Html.fromHtml("价格 : <font color='#F25C54'>\t¥" + NumberFormatUtil.maximumFractionDigits(2, item.getProductPrice()) + "\t</font>"));
        hold.count.setText("数量 : " + item.getCount());
        // Concatenating with an empty string passes text to setText; an int argument would be
        // taken as a resource id instead.
        hold.pcount.setText("" + item.getCount());
        httpBitmapUtil.display(hold.shop_pic, item.getImg());
        if (isEdit) {
            hold.layout.setVisibility(View.VISIBLE);
        } else {
            hold.layout.setVisibility(View.INVISIBLE);
        }

        if (item != null) {

            String productAttr = item.getProperty();
            // Cleared on every bind because a recycled row would otherwise keep the attribute rows
            // of the item it showed before.
            hold.productAttrLayout.removeAllViews();
            if (StringUtil.notNull(productAttr)) {
                // Example: "color:red;size:L;fabric:cotton" splits into three strings.
                // Partitioning them by 2 gives [[color:red, size:L], [fabric:cotton]], so two
                // horizontal rows are added and the second holds one TextView.
                List<String> productAttrs = Arrays.asList(productAttr.split(";"));
                int cloumn = 2;
                // Lay the attributes out in rows of two
                List<List<String>> groupProductAttrs = Lists.partition(productAttrs, cloumn);
                for (List<String> list : groupProductAttrs) {
                    LinearLayout layout = new LinearLayout(context);
                    for (String arrt : list) {
                        TextView textView = new TextView(context);
                        textView.setText(arrt);
                        textView.setTextAppearance(context, R.style.submit_content_item_textview);
                        // Each text gets weight 1 so the texts in a row divide its width between
                        // them.
                        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                        layout.addView(textView);
                    }
                    hold.productAttrLayout.addView(layout);
                }
            }

            // The position and item are captured as finals for the listeners. The listeners are
            // replaced on each bind, so a click reports the item the row currently shows, not one
            // it held before recycling.
            final int currentPosition = position;
            hold.addBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Each handler does nothing when no listener was supplied at construction.
                    if (onCartProductListActionListener != null) {
                        onCartProductListActionListener.cartProductAdd(currentPosition, item);
                    }
                }
            });

            hold.minBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (onCartProductListActionListener != null) {
                        cartItems.set(currentPosition, item);
                        onCartProductListActionListener.cartProductMin(currentPosition, item);
                    }
                }
            });
            hold.delBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (onCartProductListActionListener != null) {
                        onCartProductListActionListener.cartProductDelete(currentPosition, item);
                    }
                }
            });
        }
        return convertView;
    }

    class ViewHold {
        TextView name;
        TextView price;
        TextView count;
        TextView pcount;
        ImageView shop_pic;
        LinearLayout layout;
        LinearLayout itemLayout;
        LinearLayout productAttrLayout;
        Button addBtn;
        Button minBtn;
        Button delBtn;
    }

    /**
     * Implemented by the owner of the cart screen. The adapter does not change counts or remove
     * items itself; it leaves that, and any refresh, to these callbacks, which each receive the
     * row position and its item.
     */
    public interface OnCartProductListActionListener {
        void cartProductAdd(int position, CartItemModel item);

        void cartProductMin(int position, CartItemModel item);

        void cartProductDelete(int position, CartItemModel item);
    }

}
