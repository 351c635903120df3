/*
 * Lists the products of one module, taken from a TabModel argument, and shows them as a grid or a
 * list depending on the shop info's listStyle. Shop info is fetched first, and only its success
 * starts the first product-list request; products are read back from the shared cache as pageNum
 * times pageSize items for the module. setModelView picks the adapter and sets it on the list only
 * when the style changes; otherwise it only notifies the adapter. The search, category and
 * price-sort controls in the action bar send requests through the actions, and httpRequestSuccess
 * sends each answer on by request code: list refresh, category popup, or a jump to the search
 * results activity.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cm.yicha.mmi.comm.view.ProductRefreshListView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.product.BaseProductListAdapter;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.product.ProductGridListAdapter;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.product.ProductListAdapter;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.RefreshListViewFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.CommContainerFramgentActivity;
import cn.ixritia.mmi.mbox_lxnz.pageview.popwindow.product.ProductCategoryWindow;
import cn.ixritia.mmi.mbox_lxnz.pageview.popwindow.product.ProductSearchWindow;
import cn.ixritia.mmi.mbox_lxnz.util.ViewControllerUtil;

import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.melsafen.mboxlibrary.MBoxApplication;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.melsafen.mboxlibrary.httpcontroller.action.product.GetCategoryAction;
import com.melsafen.mboxlibrary.httpcontroller.action.product.GetProductListAction;
import com.melsafen.mboxlibrary.httpcontroller.action.product.GetShopInfoAction;
import com.melsafen.mboxlibrary.model.config.TabModel;
import com.melsafen.mboxlibrary.model.product.ProductModel;
import com.melsafen.mboxlibrary.model.product.ProductShopInfoModel;
import com.melsafen.mboxlibrary.model.product.ProductTypeModel;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.GetResouceUtil;
import com.ixritia.mylibrary.utils.IntentUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * @description 产品列表
 */
public class ProductListFragment extends RefreshListViewFragment implements ProductCategoryWindow.OnMenuItemSelectListener, ProductSearchWindow.OnSearchListener, BaseProductListAdapter.OnProductItemClickListener {

    /**
     * Stays 0 when no tab argument is given; it keys every request and cache read.
     */
    private int moduleId;
    private TabModel tabModel;
    private String titleName;

    /**
     * One list instance that is refilled in place and handed to whichever adapter is active.
     */
    private List<ProductModel> productModels;
    private GetProductListAction getProductListAction;
    private GetShopInfoAction getShopInfoAction;
    private GetCategoryAction getCategoryAction;
    private ProductGridListAdapter productGridListAdapter;
    private ProductListAdapter productListAdapter;

    private ProductRefreshListView productGridListView;

    private RelativeLayout actionBarLayout;
    private TextView actionBarPriceSort;
    private TextView actionBarSearch;
    private TextView actionBarCategory;

    private ProductCategoryWindow productCategoryWindow;
    private ProductSearchWindow productSearchWindow;

    private String searchName;
    private ProductShopInfoModel shopInfo;//shop的样式和价格的显示方式

    /**
     * -1 means no adapter has been chosen yet, so the first setModelView always sets one.
     */
    private int lastListStyle = -1;

    /**
     * 初始化productListFragment
     */
    @Override
    public void initData() {
        super.initData();
        statisticPageName = GetResouceUtil.getString(activity, R.string.statistic_product_list);
        getProductListAction = new GetProductListAction(this, getActivity());
        getShopInfoAction = new GetShopInfoAction(this, getActivity());
        getCategoryAction = new GetCategoryAction(this, getActivity());
        productGridListAdapter = new ProductGridListAdapter(getActivity(), this);
        productListAdapter = new ProductListAdapter(getActivity(), this);
        // Created here so that the empty check in setView works on first show.
        productModels = new ArrayList<ProductModel>();
        //获取参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without a tab the title stays null and moduleId stays 0.
            tabModel = (TabModel) bundle.getSerializable("tab");
            if (tabModel != null) {
                titleName = tabModel.getName();
                moduleId = tabModel.getModuleId();
            }
        }
    }

    /**
     * 加载产品列表的视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutID = R.layout.activity_product_list;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void sendInitHttpRequest() {
        super.sendInitHttpRequest();
        // Only the shop-info request starts here; the product list follows in its success
        // callback.
        getShopInfoAction.getShopInfowithDailog(moduleId);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        productGridListView = (ProductRefreshListView) view.findViewById(R.id.lv_product_list);
        actionBarLayout = (RelativeLayout) view.findViewById(R.id.rl_action_bar);
        actionBarSearch = (TextView) view.findViewById(R.id.search_tx);
        actionBarCategory = (TextView) view.findViewById(R.id.all_tx);
        actionBarPriceSort = (TextView) view.findViewById(R.id.price_tx);
        windowBgLayout = (RelativeLayout) view.findViewById(R.id.rl_product_category_parent);
        setXListView(productGridListView);
    }

    @Override
    public void setView() {
        super.setView();
        updateTitleName(titleName);
        updateTitleLeftButtonView();
        productGridListView.setVisibility(View.VISIBLE);
        productGridListView.setAdapter(productGridListAdapter);
        // Resetting the style after setting the grid adapter makes setModelView set the right
        // adapter again when the view is rebuilt.
        lastListStyle = -1;
        productGridListView.setProductShopTitleView(getProductShopTitleView());
        productGridListView.setProductHeaderActionBarView(getActionBarView());
        initXListViewMode(XListViewMode.BOTH);
        productGridListView.setProductActionBarListener(this);
        // Falls back to cached shop info so the list can be drawn before the request returns.
        if (shopInfo == null) {
            shopInfo = mBoxAppcontent.getShopInfoModel(moduleId);
        }
        // Fills from the cache only when the list is empty; for example, pageNum 2 and pageSize 10
        // ask for up to 20 cached items.
        if (productModels.size() == 0) {
            productModels.addAll(mBoxAppcontent.getProductModels((getProductListAction.getPageNum()) * getProductListAction.getPageSize(), moduleId));
        }
        setModelView();
        // The footer shows only when at least 10 products are loaded.
        updateFootView(productModels.size() >= 10 ? true : false);
    }

    /**
     * 返回ActionBar视图
     *
     * @return View
     */
    private View getActionBarView() {
        // Inflated with no parent, so each call returns a new view.
        return LayoutInflater.from(getActivity()).inflate(R.layout.m_t_product_title_new, null);
    }

    /**
     * 返回商品标题视图
     *
     * @return View
     */
    private View getProductShopTitleView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.product_shop_title_view, null);
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        productGridListView.setOnScrollListener(this);
        actionBarSearch.setOnClickListener(this);
        actionBarCategory.setOnClickListener(this);
        actionBarPriceSort.setOnClickListener(this);
    }

    @Override
    public void setModelView() {
        super.setModelView();
        // Nothing is drawn until shop info is known, because the list style and price display come
        // from it.
        if (shopInfo != null) {
            productGridListView.updateProductShopTitleView(shopInfo);
            productGridListView.updateProductPriceSortView(getProductListAction.getSort());
            ViewControllerUtil.updateProductPriceSortView(getProductListAction.getSort(), actionBarPriceSort);
            // Also saves the shop info in the application-wide map for this module.
            MBoxApplication.shopInfo.put(moduleId, shopInfo);

            if (productModels != null) {
                // Style 1 first seen: lastListStyle is -1, so the list adapter is set; style 1
                // again: only notifyDataSetChanged runs.
                int curListStyle = shopInfo.listStyle;
                // This local name hides the field and holds whichever adapter getProductAdapter
                // picked.
                BaseProductListAdapter productListAdapter = getProductAdapter(curListStyle);
                productListAdapter.setDatas(productModels);
                if (isChangeListStyle(curListStyle)) {
                    productGridListView.setAdapter(productListAdapter);
                } else {
                    productListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 0 picks the grid, 1 picks the list, and any other value falls back to the grid.
     */
    private BaseProductListAdapter getProductAdapter(int listStyle) {
        if (listStyle == 0) {
            return productGridListAdapter;
        } else if (listStyle == 1) {
            return productListAdapter;
        } else {
            return productGridListAdapter;
        }
    }

    /**
     * Besides answering, it records the new style, so it returns true only once per change.
     */
    private boolean isChangeListStyle(int listStyle) {
        if (lastListStyle == listStyle) {
            return false;
        } else {
            lastListStyle = listStyle;
            return true;
        }
    }

    @Override
    protected void pullRefreshRequest() {
        super.pullRefreshRequest();
        getProductListAction.sendRefreshRequestWithNoDailog(moduleId);
    }

    @Override
    protected void pullLoadMoreRequest() {
        super.pullLoadMoreRequest();
        // Load more is ignored when the action reports no further pages.
        if (getProductListAction.getHasMore()) {
            getProductListAction.sendLoadMoreProductRequest();
        }
    }

    @Override
    public void httpRequestSuccess(String responseJson, int requestCode, BaseAction action) {
        super.httpRequestSuccess(responseJson, requestCode, action);
        if (requestCode == MBoxLibraryConstants.TYPE_PRODUCT_LIST) {
            // The whole list is rebuilt from the cache up to pageNum times pageSize, so both
            // refresh and load more replace it rather than append to it.
            productModels.clear();
            productModels.addAll(mBoxAppcontent.getProductModels((action.getPageNum()) * action.getPageSize(), moduleId));
            setModelView();
        } else if (requestCode == MBoxLibraryConstants.TYPE_GET_SHOP_INFO) {
            // Shop info is now stored, so the first product page is requested with a dialog.
            shopInfo = MBoxAppcontent.getInstance().getShopInfoModel(moduleId);
            //初始化产品列表请求
            getProductListAction.sendRefreshRequestWithDailog(moduleId);
        } else if (requestCode == MBoxLibraryConstants.TYPE_PRODUCT_TYPE) {
            // A new category window is built for each category response.
            productCategoryWindow = new ProductCategoryWindow(getActivity());
            List<ProductTypeModel> productTypeModels = new ArrayList<ProductTypeModel>();
            // Categories are copied only from a GetCategoryAction; otherwise the window opens
            // empty.
            if (action instanceof GetCategoryAction) {
                GetCategoryAction categoryAction = (GetCategoryAction) action;
                productTypeModels.addAll((Collection<? extends ProductTypeModel>) categoryAction.getBaseModels());
            }
            productCategoryWindow.setProductTypeModels(productTypeModels);
            productCategoryWindow.showAsDropDown(titleLayout, windowBgLayout);
            productCategoryWindow.setOnMenuItemSelectListener(this);
        } else if (requestCode == MBoxLibraryConstants.TYPE_PRODUCT_SEARCH) {
            // The search response's model, the search term and the current category go to the
            // results activity.
            MBoxBaseAction boxBaseAction = (MBoxBaseAction) action;
            Intent intent = new Intent(getActivity(), ProductSearchListActivity.class);
            intent.putExtra("module_id", moduleId);
            intent.putExtra("product_list_model", boxBaseAction.getBaseModel());
            intent.putExtra("product_search_name", searchName);
            intent.putExtra("product_category_type", getProductListAction.getCategoryType());
            IntentUtil.intentToActivity(intent, true, getActivity());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // The floating action bar stays hidden while the first visible row is 0 or 1 and shows
        // from row 2 on.
        if (firstVisibleItem >= 2) {
            actionBarLayout.setVisibility(View.VISIBLE);
        } else {
            actionBarLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first, then the action-bar ids are handled.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_tx:
                productSearchWindow = new ProductSearchWindow(getActivity());
                productSearchWindow.setSearchListener(this);
                productSearchWindow.showAsDropDown(titleLayout, windowBgLayout);
                break;
            case R.id.all_tx:
                getCategoryAction.sendGetCategoryRequest(moduleId);
                break;
            case R.id.price_tx:
                // The chosen sort is read back through getSort in setModelView to update both
                // price-sort views.
                getProductListAction.sendSortProductRquest();
                break;
            default:
                break;
        }
    }

    @Override
    public void onGroupItemSelect(int groupPosition, ProductTypeModel productTypeModel) {
        // Group and child picks both filter by the picked type's id and close the window.
        getProductListAction.sendCategoryRequest(productTypeModel.getId());
        productCategoryWindow.popWindowDismiss();
    }

    @Override
    public void onChildItemSelect(int groupPosition, int childPosition, ProductTypeModel productTypeModel) {
        getProductListAction.sendCategoryRequest(productTypeModel.getId());
        productCategoryWindow.popWindowDismiss();
    }

    @Override
    public void onTextChangeSearch(String searchStr) {
        // Searches as the user types without a dialog; searchName is not changed, so only an
        // explicit search sets the term sent to the results screen.
        getProductListAction.sendSearchRequestWithNoDailog(searchStr);
    }

    @Override
    public void onActionClickSearch(String searchStr) {
        this.searchName = searchStr;
        getProductListAction.sendSearchRequestWithDailog(searchStr);
    }

    @Override
    public void onItemClick(ProductModel productModel) {
        Intent intent = new Intent(activity, CommContainerFramgentActivity.class);
        // Opens the product in the container activity with type 6 and the product id.
        intent.putExtra("type", 6);
        intent.putExtra("id", productModel.getId());
        IntentUtil.intentToActivity(intent, true, activity);
    }
}
