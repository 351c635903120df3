/*
 * Shows one product's detail page: the product id comes from the fragment arguments, the model is
 * read from the shared app cache, and a product-info request refreshes that cache and redraws the
 * image pager, name, price and HTML description. The attribute and buy buttons record a buyType
 * and start a chain of requests: pay config, then freight config, then either the attribute picker
 * SelectInfo or SubmitOrderFragment. The cart button either opens SelectInfo when the product has
 * attributes or posts the item straight to the cart. All responses come back through
 * httpRequestSuccess and are told apart by request code, and productModel is the state shared by
 * every step.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.product;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.model.ProductInfo;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.product.ProductInfoImageAdapter;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.order.submit.SubmitOrderFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.popwindow.product.ImageInfoBrowseWindow;
import cn.ixritia.mmi.mbox_lxnz.util.PagerPositionViewUtil;

import com.melsafen.mboxlibrary.MBoxApplication;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.action.initConfig.InitAppFreightAction;
import com.melsafen.mboxlibrary.httpcontroller.action.initConfig.InitAppPayConfigAction;
import com.melsafen.mboxlibrary.httpcontroller.action.product.GetProductInfoAction;
import com.melsafen.mboxlibrary.httpcontroller.action.product.ProductAddToCartAction;
import com.melsafen.mboxlibrary.model.product.ProductModel;
import com.melsafen.mboxlibrary.util.ImageGetter;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.GetResouceUtil;
import com.ixritia.mylibrary.utils.NumberFormatUtil;
import com.ixritia.mylibrary.utils.ToastUtil;

import java.io.Serializable;

public class ProductInfoFragmentNew extends BaseFragment implements ProductInfoImageAdapter.OnProductImagePagerClickListener, ImageGetter.RefreshTextListener {
    /**
     * Prefix put in front of the formatted price.
     */
    private static final String MONEY_TAG = "￥";
    /**
     * Taken from the "id" argument and left at 0 when no arguments are given; it is the key for
     * the info request and for every cache lookup.
     */
    private int productId;
    /**
     * Null until the cache holds this product, so rendering and the freight step check it first.
     */
    private ProductModel productModel;

    private GetProductInfoAction getProductInfoAction;
    private InitAppPayConfigAction initAppPayConfigAction;
    private InitAppFreightAction initAppFreightAction;

    private ViewPager productImagePager;
    private ProductInfoImageAdapter productInfoImageAdapter;
    private PagerPositionViewUtil pagerPositionViewUtil;
    private LinearLayout positionLayout;

    private ImageGetter imageGetter;
    private TextView productInfoName;
    private TextView productInfoPrice;
    private TextView productInfoDescription;

    private Button productInfoBtnAttr;
    private Button productInfoBtnCart;
    private Button productInfoBtnBuy;

    private ProductAddToCartAction productAddToCartAction;
    /**
     * 1 means the attribute button, 2 means add to cart with attributes and 3 means buy; it is set
     * before the pay-config request so the freight response can pass it on to SelectInfo.
     */
    private int buyType = 0;

    @Override
    public void initData() {
        super.initData();
        imageGetter = new ImageGetter(activity, this);
        productInfoImageAdapter = new ProductInfoImageAdapter(activity, this);

        getProductInfoAction = new GetProductInfoAction(this, activity);
        initAppPayConfigAction = new InitAppPayConfigAction(this, activity);
        initAppFreightAction = new InitAppFreightAction(this, activity);
        productAddToCartAction = new ProductAddToCartAction(this, activity);

        // Reading the cached model here lets setView draw the product before the network answers.
        Bundle bundle = getArguments();
        if (bundle != null) {
            productId = bundle.getInt("id");
            productModel = mBoxAppcontent.getProductModel(productId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id reaches the base class through this field, so it is set before delegating.
        layoutID = R.layout.mbox_t_product_info_new_layout;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        productImagePager = (ViewPager) view.findViewById(R.id.pager_product_info_images);
        positionLayout = (LinearLayout) view.findViewById(R.id.ll_select_position_bottom);
        productInfoName = (TextView) view.findViewById(R.id.tv_product_info_name);
        productInfoPrice = (TextView) view.findViewById(R.id.tv_product_info_price);
        productInfoDescription = (TextView) view.findViewById(R.id.tv_product_info_description);
        productInfoBtnAttr = (Button) view.findViewById(R.id.btn_product_attr);
        productInfoBtnCart = (Button) view.findViewById(R.id.btn_product_add_to_cart);
        productInfoBtnBuy = (Button) view.findViewById(R.id.btn_product_buy);
        // Base-class field, used below as the background anchor when the image browse window
        // opens.
        windowBgLayout = (RelativeLayout) view.findViewById(R.id.rl_product_info_parent);
        // Builds the page-position dots inside positionLayout, so that layout must be looked up
        // first.
        pagerPositionViewUtil = new PagerPositionViewUtil(activity, positionLayout);
    }

    @Override
    public void sendInitHttpRequest() {
        super.sendInitHttpRequest();
        // The answer is handled by the TYPE_PRODUCT_INFO branch of httpRequestSuccess.
        getProductInfoAction.sendGetProductInfoRequest(productId);
    }

    @Override
    public void setView() {
        super.setView();
        updateTitleName(R.string.str_title_product_info);
        updateTitleLeftButtonView();
        pagerPositionViewUtil.setSelectColor(Color.GREEN);
        pagerPositionViewUtil.setDefColor(Color.WHITE);
        // Resizes the pager before it gets its adapter.
        setImagePageParams(productImagePager);
        productImagePager.setAdapter(productInfoImageAdapter);
        // Draws whatever model is already cached; it does nothing while productModel is null.
        setModelView();
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        // Binds the dot indicator to the pager so the selected dot follows page changes.
        pagerPositionViewUtil.setListener(productImagePager);
        productInfoBtnAttr.setOnClickListener(this);
        productInfoBtnBuy.setOnClickListener(this);
        productInfoBtnCart.setOnClickListener(this);
    }

    /**
     * Fixes the pager at full screen width and half screen height, for example 1080 by 1920 gives
     * 1080 by 960; the cast needs the pager's parent to be a RelativeLayout.
     */
    protected void setImagePageParams(ViewPager viewPager) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        layoutParams.width = MBoxApplication.screenWidth;
        layoutParams.height = MBoxApplication.screenHeight / 2;
        viewPager.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(productInfoBtnAttr)) {
            // Each purchase button first checks login; a guest is sent to the login page and no
            // request is made.
            if (mBoxAppcontent.isUserLogin()) {
                buyType = 1;
                initAppPayConfigAction.sendGetPayConfigRequest();
            } else {
                goToLoginFragment();
            }
        } else if (v.equals(productInfoBtnCart)) {
            if (mBoxAppcontent.isUserLogin()) {
                // With no model there is nothing to add or pass on.
                if (productModel == null) {
                    return;
                }
                // A product with attributes must have them chosen first, so SelectInfo opens with
                // submittype 2 and no pay or freight step.
                if ((productModel.getAtts() != null) && (productModel.getAtts().size() > 0)) {
                    buyType = 2;
                    SelectInfo selectInfo = new SelectInfo();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", productModel);
                    bundle.putInt("submittype", 2);
                    bundle.putInt("buyType", buyType);
                    selectInfo.setArguments(bundle);
                    replaceFragment(selectInfo, R.id.content_frame, true, true);
                } else {
                    // A product without attributes is added directly, with an empty attribute
                    // string.
                    productAddToCartAction.sendProductAddToCartRequest(productId, "");
                }
            } else {
                goToLoginFragment();
            }
        } else if (v.equals(productInfoBtnBuy)) {
            if (mBoxAppcontent.isUserLogin()) {
                // Takes the same pay-config and freight path as the attribute button, but with
                // buyType 3.
                buyType = 3;
                initAppPayConfigAction.sendGetPayConfigRequest();
            } else {
                goToLoginFragment();
            }
        } else if (v.equals(titleRightButton)) {
            // the title right button has no action on this page
        } else {
            // Any other view goes to the base class handler.
            super.onClick(v);
        }
    }

    @Override
    public void setModelView() {
        super.setModelView();
        if (productModel != null) {
            // Prepares the detail image list that is read on the next line.
            productModel.splitDetailImageStr();
            productInfoImageAdapter.setImageUrls(productModel.getDetailImgs());
            productInfoImageAdapter.notifyDataSetChanged();
            // Creates one dot per pager page.
            pagerPositionViewUtil.addPositionViews(productInfoImageAdapter.getCount());
            productInfoName.setText(productModel.getName());
            productInfoPrice.setText(MONEY_TAG + NumberFormatUtil.maximumFractionDigits(2, productModel.getPrice()));
            String description = productModel.getDescription();
            int padding = GetResouceUtil.getDimensionPixelOffset(activity, R.dimen.product_info_content_padding);
            // This fragment is the ImageGetter's RefreshTextListener, so images that load later
            // cause refreshTextViewHtml to parse the same HTML again.
            imageGetter.setParams(productInfoDescription, padding);
            Spanned fromHtml = Html.fromHtml(description, imageGetter, null);
            productInfoDescription.setText(fromHtml);

            // The attribute button is shown only when the product has at least one attribute.
            if ((productModel.getAtts() == null) || (productModel.getAtts().size() == 0)) {
                productInfoBtnAttr.setVisibility(View.GONE);
            } else {
                productInfoBtnAttr.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * ProductInfoTask 的回调：同 1051 一样，按商品 id 取缓存的商品重新显示
     */
    public void setModelView(ProductInfo productInfo) {
        // Takes its model from the cache by id, in the same way as the network path.
        productId = productInfo.id;
        productModel = mBoxAppcontent.getProductModel(productId);
        setModelView();
    }

    /**
     * CartJoinTask 的回调：-1 为加入购物车失败
     */
    public void cartTaskCallBack(Integer returnCode) {
        // Any code other than -1 counts as success.
        if (returnCode != -1) {
            ToastUtil.showShortToast(activity, R.string.dialog_add_product_to_cart_success);
        } else {
            ToastUtil.showShortToast(activity, "加入购物车失败,请稍后再试");
        }
    }

    @Override
    public void httpRequestSuccess(String responseJson, int requestCode, BaseAction action) {
        super.httpRequestSuccess(responseJson, requestCode, action);
        // The response text is not parsed here; the model is read back from the cache by
        // productId.
        if (requestCode == MBoxLibraryConstants.TYPE_PRODUCT_INFO) {
            productModel = mBoxAppcontent.getProductModel(productId);
            setModelView();
        } else if (requestCode == MBoxLibraryConstants.TYPE_GET_PAY_CONFIG) {
            // Second step of the buy chain: once pay config has loaded, freight config is
            // requested.
            initAppFreightAction.sendGetFreightRequest();
        } else if (requestCode == MBoxLibraryConstants.TYPE_FREIGHT_CONFIG && productModel != null) {
            if ((productModel.getAtts() != null) && (productModel.getAtts().size() > 0)) {
                SelectInfo selectInfo = new SelectInfo();
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", productModel);
                // submittype 1 marks the order path, unlike 2 on the cart path, and the loaded pay
                // config list goes along with it.
                bundle.putInt("submittype", 1);
                bundle.putInt("buyType", buyType);
                bundle.putSerializable("payType", (Serializable) mBoxAppcontent.getPayConfigModels());
                selectInfo.setArguments(bundle);
                replaceFragment(selectInfo, R.id.content_frame, true, true);
            } else {
                // Without attributes there is nothing to choose, so the page goes straight to
                // order submission with the model.
                SubmitOrderFragment submitOrderFragment = new SubmitOrderFragment();
                submitOrderFragment.setDataModel(productModel);
                replaceFragment(submitOrderFragment, R.id.content_frame, true, true);
            }
        } else if (requestCode == MBoxLibraryConstants.TYPE_PRODUCT_TO_CART) {
            // Success message for the add-to-cart request sent from onClick.
            ToastUtil.showShortToast(activity, R.string.dialog_add_product_to_cart_success);
        }

    }

    @Override
    public void onProductImageClick(int position) {
        // Opens the full-image browser at the page that was tapped, over windowBgLayout.
        ImageInfoBrowseWindow imageInfoBrowseWindow = new ImageInfoBrowseWindow(activity, productModel.getDetailImgs(), position);
        imageInfoBrowseWindow.showAsDropDown(titleLayout, windowBgLayout);
    }

    @Override
    public void refreshTextViewHtml() {
        // Repeats the description rendering from setModelView when an embedded image has loaded.
        String description = productModel.getDescription();
        int padding = GetResouceUtil.getDimensionPixelOffset(activity, R.dimen.product_info_content_padding);
        imageGetter.setParams(productInfoDescription, padding);
        Spanned fromHtml = Html.fromHtml(description, imageGetter, null);
        productInfoDescription.setText(fromHtml);
    }


}
