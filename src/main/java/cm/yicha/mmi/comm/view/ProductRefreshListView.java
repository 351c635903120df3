/*
 * Extends XListView with two optional header rows: a shop banner (background image, head image,
 * name) and an action bar with search, category and price-sort text views. initDataSize fixes all
 * banner sizes from the screen width at construction. setProductShopTitleView adds the banner,
 * finds its child views and applies those sizes; it must run before updateProductShopTitleView,
 * which uses those views. setProductHeaderActionBarView likewise must run before
 * setProductActionBarListener or updateProductPriceSortView.
 */
package cm.yicha.mmi.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.util.ViewControllerUtil;

import com.melsafen.mboxlibrary.MBoxApplication;
import com.melsafen.mboxlibrary.model.product.ProductShopInfoModel;
import com.ixritia.mylibrary.utils.HttpBitmapUtil;
import com.ixritia.mylibrary.utils.PxUtil;
import com.ixritia.mylibrary.weight.XListView.XListView;

public class ProductRefreshListView extends XListView {
	private int bgWidth;
	private int bgHeight;
	private int headImgWidth;
	private int headImgHeight;
	/**
	 * The parent pair is used when the head image shows; the NoHeadImg pair, equal to the
	 * background size, is used when it is hidden.
	 */
	private int parentWidth;
	private int parentHeight;
	private int parentWidthNoHeadImg;
	private int parentHeightNoHeadImg;
	private ImageView shopBg;
	private ImageView shopHeadImg;
	private TextView shopName;

	private View shopTitleView;
	private View actionBarHeaderView;
	
	private TextView actionBarSearch;
	private TextView actionBarCategory;
	private TextView actionBarPriceSort;
	private RelativeLayout contentLayout;
	private HttpBitmapUtil httpBitmapUtil;

	public ProductRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		httpBitmapUtil = HttpBitmapUtil.getInstance(context);
		initDataSize();
	}

	public ProductRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		httpBitmapUtil = HttpBitmapUtil.getInstance(context);
		initDataSize();
	}

	public ProductRefreshListView(Context context) {
		super(context);
		httpBitmapUtil = HttpBitmapUtil.getInstance(context);
		initDataSize();
	}

	public void setProductShopTitleView(View shopTitleView) {
		this.shopTitleView = shopTitleView;
		addHeaderView(this.shopTitleView);
		initProductShopTitleView(this.shopTitleView);
		// Installs fresh RelativeLayout params on contentLayout, so the later cast in
		// setShopParentLayoutParam holds; this needs the child views found first.
		initShopParentLayoutParam();
		setShopHeadImgLayoutParam();
		setShopBgLayoutParam();
	}
	
	public void setProductHeaderActionBarView(View actionBarHeaderView){
		this.actionBarHeaderView = actionBarHeaderView;
		addHeaderView(this.actionBarHeaderView);
		initProductActionBarView(this.actionBarHeaderView);
	}

	/**
	 * e.g. a 1080px wide screen gives parent 1080x540 and background 1080x472 (7/16 with integer
	 * division), with the head image a fixed 70dp square.
	 */
	private void initDataSize() {
		parentWidth = MBoxApplication.screenWidth;
		parentHeight = MBoxApplication.screenWidth / 2;
		bgWidth = MBoxApplication.screenWidth;
		bgHeight = MBoxApplication.screenWidth * 7 / 16;
		parentWidthNoHeadImg = bgWidth;
		parentHeightNoHeadImg = bgHeight;
		headImgWidth = PxUtil.dip2px(getContext(), 70);
		headImgHeight = PxUtil.dip2px(getContext(), 70);
	}

	/**
	 * New params carry no layout rules or margins, so any set on contentLayout in its layout are
	 * dropped.
	 */
	private void initShopParentLayoutParam() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				parentWidth, parentHeight);
		contentLayout.setLayoutParams(params);
	}

	/**
	 * Reuses the existing params, so it relies on initShopParentLayoutParam having installed
	 * RelativeLayout params.
	 */
	private void setShopParentLayoutParam(int width, int height) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout
				.getLayoutParams();
		params.width = width;
		params.height = height;
		contentLayout.setLayoutParams(params);
	}

	private void setShopBgLayoutParam() {
		// The cast requires shopBg's parent to be a RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shopBg
				.getLayoutParams();
		params.width = bgWidth;
		params.height = bgHeight;
		shopBg.setLayoutParams(params);
	}

	private void setShopHeadImgLayoutParam() {
		// Same cast rule: shopHeadImg must sit in a RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shopHeadImg
				.getLayoutParams();
		params.width = headImgWidth;
		params.height = headImgHeight;
		shopHeadImg.setLayoutParams(params);
	}
	private void initProductShopTitleView(View shopTitleView){
		shopBg = (ImageView)shopTitleView.findViewById(R.id.product_shop_title_bg);
		shopHeadImg = (ImageView)shopTitleView.findViewById(R.id.product_shop_title_head_img);
		shopName = (TextView)shopTitleView.findViewById(R.id.product_shop_title_name);
		contentLayout = (RelativeLayout)shopTitleView.findViewById(R.id.rl_product_shop_title_parent_layout);
	}
	
	private void initProductActionBarView(View actioBarHeaderView){
		actionBarSearch = (TextView)actioBarHeaderView.findViewById(R.id.search_tx);
		actionBarCategory = (TextView)actioBarHeaderView.findViewById(R.id.all_tx);
		actionBarPriceSort = (TextView)actioBarHeaderView.findViewById(R.id.price_tx);
	}
	

	/**
	 * One listener receives clicks from all three views, so it can only tell them apart by the
	 * View passed to onClick.
	 */
	public void setProductActionBarListener(OnClickListener listener){
		actionBarSearch.setOnClickListener(listener);
		actionBarCategory.setOnClickListener(listener);
		actionBarPriceSort.setOnClickListener(listener);
	}
	public void updateProductShopTitleView(ProductShopInfoModel shopInfo){
   
		// Hidden when needShowShopInfo fails; otherwise the background image always loads.
		if (needShowShopInfo(shopInfo) == false) {
			contentLayout.setVisibility(View.GONE);
		} else {
			contentLayout.setVisibility(View.VISIBLE);
			
			httpBitmapUtil.display(shopBg, shopInfo.getImg());
			// headerEnable 0 shrinks the banner to background size and hides the head image; 1
			// uses the full parent size and loads the head image; any other value leaves the
			// previous size and visibility.
			if (shopInfo.getHeaderEnable() == 0) {
				setShopParentLayoutParam(parentWidthNoHeadImg,
						parentHeightNoHeadImg);
				shopHeadImg.setVisibility(View.GONE);
			} else if (shopInfo.getHeaderEnable() == 1) {
				setShopParentLayoutParam(parentWidth, parentHeight);
				shopHeadImg.setVisibility(View.VISIBLE);
				httpBitmapUtil.display(shopHeadImg, shopInfo.getHeader());
			}
			// nameEnable follows the same rule: 0 hides, 1 shows and sets the text, other values
			// change nothing.
			if (shopInfo.getNameEnable() == 0) {
				shopName.setVisibility(View.GONE);
			} else if (shopInfo.getNameEnable() == 1) {
				shopName.setVisibility(View.VISIBLE);
				shopName.setText(shopInfo.getName());
			}
		}
	}
	
	public void updateProductPriceSortView(int sort){
		// Relies on actionBarPriceSort, so the action bar header must be set first.
		ViewControllerUtil.updateProductPriceSortView(sort, actionBarPriceSort);
	}

	/**
	 * True only for a non-null model with imgEnable non-zero and nameEnable or headerEnable equal
	 * to 1, e.g. imgEnable 1, nameEnable 0, headerEnable 1 shows; imgEnable 0 hides it whatever
	 * the other flags.
	 */
	private boolean needShowShopInfo(
			ProductShopInfoModel productShopInfoModel) {
		boolean show = false;
		if (productShopInfoModel != null
				&& productShopInfoModel.getImgEnable() != 0) {
			if (productShopInfoModel.getNameEnable() == 1) {
				show = true;
			} else if (productShopInfoModel.getHeaderEnable() == 1) {
				show = true;
			}
		}
		return show;
	}
}
