/*
 * Shows the shopping cart as a list with a bottom bar of item count and total price, lets the user
 * change quantities or delete items in an edit mode, and starts checkout. Cached cart data from
 * mBoxAppcontent fills cartItemModels and cartModel first, and the cart-list response then
 * replaces both. Quantity and delete callbacks from CartListAdapter change the shared list and the
 * cartModel totals in place and redraw through setModelView. Pressing finish sends the edited list
 * to the server. Checkout is a chain of two requests, pay config then freight, and the order page
 * opens only after both succeed.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.center.cart;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.cart.CartListAdapter;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.order.SimpleCommonDialog;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.order.submit.SubmitCartOrderFragment;

import com.google.common.collect.Lists;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.action.cart.GetCartListAction;
import com.melsafen.mboxlibrary.httpcontroller.action.cart.UpdateCartListAction;
import com.melsafen.mboxlibrary.httpcontroller.action.initConfig.InitAppFreightAction;
import com.melsafen.mboxlibrary.httpcontroller.action.initConfig.InitAppPayConfigAction;
import com.melsafen.mboxlibrary.model.cart.CartItemModel;
import com.melsafen.mboxlibrary.model.cart.CartModel;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.GetResouceUtil;
import com.ixritia.mylibrary.utils.IntentUtil;
import com.ixritia.mylibrary.utils.NumberFormatUtil;
import com.ixritia.mylibrary.utils.ToastUtil;

import java.util.List;

public class CartFragment extends BaseFragment implements CartListAdapter.OnCartProductListActionListener {

    private UpdateCartListAction updateCartListAction;
    private GetCartListAction getCartListAction;
    private InitAppPayConfigAction initAppPayConfigAction;

    private CartListAdapter adapter;
    private InitAppFreightAction initAppFreightAction;
    /**
     * The single list handed to the adapter and to the order page; after initData it is cleared
     * and refilled in place, never reassigned.
     */
    private List<CartItemModel> cartItemModels;
    /**
     * Holds the totals shown in the bottom bar (getTotal is the item count, getPrice the amount);
     * the local edit callbacks adjust it so the bar follows each change before any update is sent.
     */
    private CartModel cartModel;

    private ListView listView;
    private Button updateCartBtn;
    private LinearLayout bottomLayout;
    private TextView cartProductCount, cartTotalPrice;
    private ImageView noContent;

    @Override
    public void initData() {
        super.initData();
        statisticPageName = GetResouceUtil.getString(activity, R.string.statistic_cart);
        cartItemModels = Lists.newArrayList();
        getCartListAction = new GetCartListAction(this, activity);
        updateCartListAction = new UpdateCartListAction(this, activity);
        initAppPayConfigAction = new InitAppPayConfigAction(this, activity);
        initAppFreightAction = new InitAppFreightAction(this, activity);
        adapter = new CartListAdapter(activity, this);
        // Seeds the page from cached cart state so the list and totals have values until the
        // TYPE_CART_LIST response replaces them.
        cartModel = mBoxAppcontent.getCartModel();
        cartItemModels.clear();
        cartItemModels.addAll(mBoxAppcontent.getCartListModels());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutID = R.layout.layout_search_result_shopping_cart;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        listView = (ListView) rootView.findViewById(R.id.cartlistView);
        updateCartBtn = (Button) rootView.findViewById(R.id.to_order);
        cartProductCount = (TextView) rootView.findViewById(R.id.total_goods_type_count);
        cartTotalPrice = (TextView) rootView.findViewById(R.id.total_money);
        noContent = (ImageView) rootView.findViewById(R.id.no_content);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottom_layout);
    }

    @Override
    public void sendInitHttpRequest() {
        super.sendInitHttpRequest();
        getCartListAction.sendGetCartListRequest();
    }

    @Override
    public void setView() {
        super.setView();
        titleName.setText(R.string.str_title_cart);
        updateTitleLeftButtonView();
        titleRightButton.setText(R.string.edite);
        titleRightButton.setVisibility(View.VISIBLE);
        listView.setAdapter(adapter);
        setModelView();
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        updateCartBtn.setOnClickListener(this);
    }

    @Override
    public void httpRequestSuccess(String SuccessMessage, int requesttype, BaseAction baseAction) {
        super.httpRequestSuccess(SuccessMessage, requesttype, baseAction);

        // A cart-list response swaps in the server model and its items. An update response keeps
        // the locally edited data and only leaves edit mode, so that setModelView restores the
        // normal buttons.
        if (requesttype == MBoxLibraryConstants.TYPE_CART_LIST) {
            cartModel = (CartModel) baseAction.getBaseModel();
            cartItemModels.clear();
            cartItemModels.addAll(cartModel.getShoppingCarts());
            setModelView();
        } else if (requesttype == MBoxLibraryConstants.TYPE_UPDATE_CART_LIST) {
            ToastUtil.showToast(getActivity(), "成功更新购物车");
            adapter.setEdit(false);
            setModelView();
        }

        // Checkout runs as a chain: onClick asks for the pay config, its success here asks for
        // freight, and the freight success opens the order page with the current items.
        if (requesttype == MBoxLibraryConstants.TYPE_GET_PAY_CONFIG) {
            initAppFreightAction.sendGetFreightRequest();
        } else if (requesttype == MBoxLibraryConstants.TYPE_FREIGHT_CONFIG) {
            SubmitCartOrderFragment submitOrderFragment = new SubmitCartOrderFragment();
            submitOrderFragment.setCardItemModels(cartItemModels);
            replaceFragment(submitOrderFragment, R.id.content_frame, true, true);
        }
    }

    @Override
    public void setModelView() {
        super.setModelView();
        adapter.setDataModels(cartItemModels);
        adapter.notifyDataSetChanged();

        // The empty state shows only outside edit mode. While editing, even with every item
        // deleted, the bar and title button stay visible so the user can still press finish and
        // send the emptied list.
        if (cartItemModels.size() == 0 && !adapter.getEdit()) {
            noContent.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            titleRightButton.setVisibility(View.GONE);
        } else {
            noContent.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            titleRightButton.setVisibility(View.VISIBLE);
        }

        // Totals come from cartModel rather than being summed from the list; Html.fromHtml renders
        // the bold count and the colored price markup built here.
        if (cartModel != null) {
            String p_count = "共<strong> " + cartModel.getTotal() + " </strong>件商品";
            String p_price = "总价" + "<font color='#F25C54'>¥" + NumberFormatUtil.maximumFractionDigits(2, cartModel.getPrice()) + "\t</font>元";

            cartProductCount.setText(Html.fromHtml(p_count));
            cartTotalPrice.setText(Html.fromHtml(p_price));
        }

        // Buttons are reset only outside edit mode; in edit mode the state set in onClick (finish
        // label, disabled checkout) is left unchanged.
        if (!adapter.getEdit()) {
            titleRightButton.setText(R.string.edite);
            updateCartBtn.setBackgroundResource(R.drawable.button_green_selector);
            updateCartBtn.setPadding(0, 0, 0, 0);
            updateCartBtn.setClickable(true);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(updateCartBtn)) {
            initAppPayConfigAction.sendGetPayConfigRequest();
        } else if (view.equals(titleRightButton)) {
            // The title button toggles. The first press enters edit mode and disables checkout,
            // and the second sends the edited list. Edit mode is left only when that update
            // request succeeds.
            if (adapter.getEdit()) {
                updateCartListAction.sendUpdateCartListRequest(cartItemModels);
            } else {
                adapter.setEdit(true);
                titleRightButton.setText(R.string.finish);
                updateCartBtn.setBackgroundResource(R.drawable.jiesuan_inable_button);
                updateCartBtn.setPadding(0, 0, 0, 0);
                updateCartBtn.setClickable(false);
            }
        } else {
            super.onClick(view);
        }
    }

    /**
     * Asks before removing an item. On confirm the item leaves the list and its whole quantity and
     * line amount come off the totals, e.g. count 3 at 12.5 lowers the total by 3 and the price by
     * 37.5. The change is local; only the update request in onClick sends the list to the server.
     */
    private void showConfirmDialog(final CartItemModel cartItemModel) {
        final SimpleCommonDialog dialog = new SimpleCommonDialog(getActivity());
        dialog.setTitle("提示");
        dialog.setMessage("确定删除这件商品吗?");
        dialog.setPositive("确     定");
        dialog.setPosListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cartItemModels.remove(cartItemModel);
                cartModel.setTotal(cartModel.getTotal() - cartItemModel.getCount());
                cartModel.setPrice(cartModel.getPrice() - (cartItemModel.getCount() * cartItemModel.getProductPrice()));
                setModelView();
            }
        });
        dialog.setNegative("取      消 ");
        dialog.setNegListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void cartProductAdd(int position, CartItemModel cartItemModel) {
        // Adds one unit: the count, the item total and the price each grow, e.g. count 2 at 9.9
        // becomes 3 and the price rises by 9.9.
        cartItemModel.setCount(cartItemModel.getCount() + 1);
        cartItemModels.set(position, cartItemModel);
        cartModel.setPrice(cartModel.getPrice() + cartItemModel.getProductPrice());
        cartModel.setTotal(cartModel.getTotal() + 1);
        setModelView();
    }

    @Override
    public void cartProductMin(int position, CartItemModel cartItemModel) {
        // A count above 1 drops by one, along with the matching totals. At 1 the delete dialog
        // appears instead, so this path never brings a count to 0.
        if (cartItemModel.getCount() > 1) {
            cartItemModel.setCount(cartItemModel.getCount() - 1);
            cartItemModels.set(position, cartItemModel);
            cartModel.setPrice(cartModel.getPrice() - cartItemModel.getProductPrice());
            cartModel.setTotal(cartModel.getTotal() - 1);
            setModelView();
        } else {
            showConfirmDialog(cartItemModel);
        }
    }

    @Override
    public void cartProductDelete(int position, CartItemModel cartItemModel) {
        showConfirmDialog(cartItemModel);
    }

    @Override
    public void onBackPress() {
        IntentUtil.finishActivityAnimation(true, getActivity());
    }
}
