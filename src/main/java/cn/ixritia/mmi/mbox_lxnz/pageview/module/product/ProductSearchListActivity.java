/*
 * Shows a product search result list, seeded from the ProductListModel and search criteria passed
 * in the launching Intent. Pull-to-refresh, load-more and the price-sort label each resend the
 * stored criteria through one GetProductListAction. Product-search responses come back to
 * httpRequestSuccess, which either replaces or extends productModelList and then calls
 * setModelView. setModelView refreshes the result count, the adapter and the sort indicator
 * together. Tapping a row opens the product in a container activity.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.product.BaseProductListAdapter;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.product.ProductListAdapter;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.RefreshListViewActivity;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.CommContainerFramgentActivity;
import cn.ixritia.mmi.mbox_lxnz.util.ViewControllerUtil;

import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.melsafen.mboxlibrary.httpcontroller.action.product.GetProductListAction;
import com.melsafen.mboxlibrary.model.product.ProductListModel;
import com.melsafen.mboxlibrary.model.product.ProductModel;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.GetResouceUtil;
import com.ixritia.mylibrary.utils.IntentUtil;
import com.ixritia.mylibrary.weight.XListView.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索显示的商品列表页面
 */
public class ProductSearchListActivity extends RefreshListViewActivity
        implements BaseProductListAdapter.OnProductItemClickListener {
    private static final int DEF_MODULE_ID = 0;//默认
    private GetProductListAction getProductListAction;

    private ProductListAdapter productListAdapter;
    private List<ProductModel> productModelList;
    private ProductListModel productListModel;

    private int moduleId = 0;//模块id
    private String searchName;//搜索的名称
    private int categoryType;//分类类型

    private XListView productSearchList;
    private TextView searchResultCount;//搜索到的数量
    private TextView priceSortText;//价格排序

    @Override
    public void initData() {
        super.initData();
        // The activity is the callback for both the request action and the adapter, so responses
        // reach httpRequestSuccess and row taps reach onItemClick.
        getProductListAction = new GetProductListAction(this, this);
        productListAdapter = new ProductListAdapter(this, this);
        productModelList = new ArrayList<ProductModel>();

        Intent intent = getIntent();
        if (intent != null) {
            // These criteria are kept so that refresh, load-more and sort requests repeat the same
            // query; a missing module or category extra falls back to 0.
            moduleId = intent.getIntExtra("module_id", DEF_MODULE_ID);
            searchName = intent.getStringExtra("product_search_name");
            categoryType = intent.getIntExtra("product_category_type", 0);
            productListModel = (ProductListModel) intent.getSerializableExtra("product_list_model");
            // The list is cleared before copying so it holds exactly the page of results that came
            // in with the Intent.
            productModelList.clear();
            productModelList.addAll(productListModel.getResult());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id is assigned before super.onCreate so it is already set when the base
        // class's creation runs.
        layoutID = R.layout.mbox_t_product_search_list_layout;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        productSearchList = (XListView) findViewById(R.id.lv_product_search_list);
        searchResultCount = (TextView) findViewById(R.id.tv_product_search_result_count);
        priceSortText = (TextView) findViewById(R.id.tv_price_sort);
    }

    @Override
    public void setView() {
        super.setView();
        updateTitleLeftButtonView();
        updateTitleName(R.string.str_search);

        setXListView(productSearchList);
        setXListViewMode(XListViewMode.BOTH);

        productSearchList.setAdapter(productListAdapter);

        setModelView();

        // True when the first page already holds at least 10 items, for example 12 gives true and
        // 7 gives false.
        updateFootView(productModelList.size() >= 10);
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        priceSortText.setOnClickListener(this);
    }

    @Override
    public void setModelView() {
        super.setModelView();
        if (productListModel != null) {
            String temp = GetResouceUtil.getString(ProductSearchListActivity.this, R.string.prodctu_search_result_count);
            // The count is the size of the accumulated list, not a server total: 10 first results
            // plus a load-more of 10 shows 20.
            String resultCount = String.format(temp, productModelList.size());
            searchResultCount.setText(resultCount);

            productListAdapter.setDatas(productModelList);
            productListAdapter.notifyDataSetChanged();

            // The indicator reads the sort state from the action, so it follows whatever the last
            // sort request left there.
            ViewControllerUtil.updateProductPriceSortView(getProductListAction.getSort(), priceSortText);
        }
    }

    @Override
    protected void pullRefreshRequest() {
        super.pullRefreshRequest();
        // A refresh repeats the search from the start with the stored module, category and name.
        getProductListAction.sendSearchRequestByModleId(moduleId, categoryType, searchName);
    }

    @Override
    protected void pullLoadMoreRequest() {
        super.pullLoadMoreRequest();
        // Load-more uses the same criteria; its response is appended rather than replacing the
        // list.
        getProductListAction.sendLoadMoreSearchProductRequest(moduleId, categoryType, searchName);
    }

    @Override
    public void onItemClick(ProductModel productModel) {
        Intent intent = new Intent(this, CommContainerFramgentActivity.class);
        // Type 6 with the product id tells the container which page to show.
        intent.putExtra("type", 6);
        intent.putExtra("id", productModel.getId());
        IntentUtil.intentToActivity(intent, true, this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(priceSortText)) {
            // Sorting resends the same search; the reply goes through httpRequestSuccess like any
            // other search.
            getProductListAction.sendSearchSortRequestByModleId(moduleId, categoryType, searchName);
        }
        // The base handler runs after the sort check, so any other clicks it handles still work.
        super.onClick(v);
    }

    @Override
    public void httpRequestSuccess(String successMessage, int requestType, BaseAction baseAction) {
        super.httpRequestSuccess(successMessage, requestType, baseAction);
        switch (requestType) {
            case MBoxLibraryConstants.TYPE_PRODUCT_SEARCH:
                MBoxBaseAction boxBaseAction = (MBoxBaseAction) baseAction;
                productListModel = (ProductListModel) boxBaseAction.getBaseModel();
                // Only a load-more response keeps the old rows; a refresh or sort reply replaces
                // them, so the list never holds duplicate pages.
                if (!boxBaseAction.isLoadData()) {
                    productModelList.clear();
                }
                productModelList.addAll(productListModel.getResult());
                setModelView();
                break;
        }
    }
}
