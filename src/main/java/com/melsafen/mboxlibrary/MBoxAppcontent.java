/*
 * Caches app-wide models in a process-wide singleton in front of ModelFromBaseUtil database reads
 * and the cfg.properties asset. The user, config, tab list, host config and root URL are loaded
 * once and kept in fields. Most other getters query the database on every call. The chosen order
 * address and coupon live only in memory. Creating the instance reads
 * MBoxApplication.getAppContext, so it must happen after the application's onCreate.
 */
package com.melsafen.mboxlibrary;

import android.content.Context;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.melsafen.mboxlibrary.model.about.AboutUsModel;
import com.melsafen.mboxlibrary.model.address.AddressModel;
import com.melsafen.mboxlibrary.model.cart.CartItemModel;
import com.melsafen.mboxlibrary.model.cart.CartModel;
import com.melsafen.mboxlibrary.model.config.ConfigModel;
import com.melsafen.mboxlibrary.model.config.HostUrlConfigModel;
import com.melsafen.mboxlibrary.model.config.TabModel;
import com.melsafen.mboxlibrary.model.coupon.CouponModel;
import com.melsafen.mboxlibrary.model.integrol.IntegorlHistoryItemModel;
import com.melsafen.mboxlibrary.model.integrol.IntegorlProductHistoryModel;
import com.melsafen.mboxlibrary.model.integrol.IntegrolProductModel;
import com.melsafen.mboxlibrary.model.order.OrderListItemModel;
import com.melsafen.mboxlibrary.model.payconfig.FreightConfigModel;
import com.melsafen.mboxlibrary.model.payconfig.PayConfigModel;
import com.melsafen.mboxlibrary.model.product.ProductModel;
import com.melsafen.mboxlibrary.model.product.ProductShopInfoModel;
import com.melsafen.mboxlibrary.model.reserve.ReserveListItemModel;
import com.melsafen.mboxlibrary.model.store.StoreInfoModel;
import com.melsafen.mboxlibrary.model.user.UserModel;
import com.melsafen.mboxlibrary.util.FileUtil;
import com.melsafen.mboxlibrary.util.ModelFromBaseUtil;
import com.melsafen.mboxlibrary.util.PropertyUtil;
import com.ixritia.mylibrary.utils.MLogUtil;
import com.ixritia.mylibrary.utils.StringUtil;
import com.ixritia.mylibrary.utils.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 此类缓存了整个应用所用到的对象，主要针对静态数据
 */
public class MBoxAppcontent {

	private static MBoxAppcontent appContent;
	private UserModel userModel;
	private ConfigModel configModel;
	private HostUrlConfigModel hostUrlConfigModel;
	private List<TabModel> tabModels;

	// 订单地址
	private AddressModel orderAddressModel;
	private AddressModel defaultAddressModel;// 默认地址

	private CouponModel couponModel;
	private String RootURL;

	private ModelFromBaseUtil modelFromBaseUtill;

	private MBoxAppcontent() {
		modelFromBaseUtill = ModelFromBaseUtil.getInstance(MBoxApplication.getAppContext());
	}

	/**
	 * Only creation is synchronized; this prevents two instances, but reads and writes of the
	 * cached fields are not locked.
	 */
	public static synchronized MBoxAppcontent getInstance() {
		if (null == appContent) {
			appContent = new MBoxAppcontent();
		}
		return appContent;
	}

	/**
	 * 当前应用的网络请求路径
	 */
	public String getRootURL() {
		// The URL is built on first use and rebuilt whenever StringUtil.isNull still reports it
		// unset.
		if (StringUtil.isNull(RootURL)) {
			RootURL = createRootURL();
		}
		return RootURL;
	}

	/**
	 * 获得该地址配型的域名
	 */
	public String getDomain() {
		HostUrlConfigModel hostUrlConfigModel = getHostUrlModel();
		// These getters depend on getHostUrlModel having loaded the asset; they return its name or
		// root part.
		return hostUrlConfigModel.getName();
	}

	/**
	 * 获取cfg.properties中配置的域名前的地址
	 */
	public String getRootUrlWithoutDomain() {
		HostUrlConfigModel hostUrlConfigModel = getHostUrlModel();
		return hostUrlConfigModel.getRootUrl();
	}



	/**
	 * 创建当前应用的网络请求路径
	 */
	private String createRootURL() {
		HostUrlConfigModel hostUrlConfigModel = getHostUrlModel();
		// The root part and the name are joined with no separator, so root "a/" and name "b" give
		// "a/b".
		return hostUrlConfigModel.getRootUrl() + hostUrlConfigModel.getName();
	}

	// USER----------------------------------------------------------------------------------
	public UserModel getUserModel() {
		// A null result means nobody is logged in, and while it stays null every call goes to the
		// database again.
		if (null == userModel) {
			userModel = modelFromBaseUtill.getUserModelFromDatabase();
		}
		return userModel;
	}

	public boolean isUserLogin() {
		return getUserModel() != null;
	}

	public void deleteUserModel() {
		// The cache is cleared as well as the database row, so later getUserModel calls do not
		// return the old user.
		this.userModel = null;
		modelFromBaseUtill.deleteUserModelFromDatabase();
	}

	// CONFIG----------------------------------------------------------------------------------
	public void setConfigModel(ConfigModel configModel) {
		// This replaces the in-memory copy only; nothing is written to the database.
		this.configModel = configModel;
	}

	public ConfigModel getConfigModel() {
		if (null != configModel) {
			return configModel;
		} else {
			// If the database also returns null, the field stays null and the next call queries
			// again; getTabModels follows the same pattern.
			configModel = modelFromBaseUtill.getConfigModelFromDataBase();
			return configModel;
		}
	}

	public void setTabModels(List<TabModel> tabModels) {
		this.tabModels = tabModels;
	}

	public List<TabModel> getTabModels() {
		if (null != this.tabModels) {
			return tabModels;
		} else {
			tabModels = modelFromBaseUtill.getTabModelsFromDataBase();
			return tabModels;
		}
	}


	/**
	 * Freight and payment configs are not cached and are read from the database on each call.
	 */
	public FreightConfigModel getFreightNewModel() {
		return modelFromBaseUtill.getFreightConfigModelFromeDataBase();
	}

	public List<PayConfigModel> getPayConfigModels() {
		return modelFromBaseUtill.getPayConfigModelFromDataBase();
	}

	/**
	 * 获取配置文件的model
	 */
	public HostUrlConfigModel getHostUrlModel() {
		// After one successful load the parsed model is reused, and the asset is never read again.
		if (hostUrlConfigModel != null) {
			return hostUrlConfigModel;
		}

		Context context = MBoxApplication.getAppContext();

		try {
			InputStream inputStream = context.getAssets().open("cfg.properties");
			// A parse result of null shows a toast and ends the process with status -1; on success
			// the app cache folder is also created.
			hostUrlConfigModel = PropertyUtil.loadConfig(inputStream);
			if (hostUrlConfigModel == null) {
				ToastUtil.showShortToast(context, R.string.toast_init_failed);
				// 结束进程
				System.exit(-1);
			}
			// 创建应用缓存文件夹
			FileUtil.createAppCacheDir();
		} catch (IOException e) {
			// An IOException is only logged, so null is returned. No value is cached, and the next
			// call tries the asset again.
			MLogUtil.exceptionPrint(e);
		}

		return hostUrlConfigModel;
	}


	public String getTitleUrl() {
		String titleUrl = getConfigModel().getImageTitle(); // 默认
		String titleCoutomsUrl = getConfigModel().getImageCustomTitle(); // 自定义
		// The custom title wins. If it is unset, the default title is used, and if both are unset
		// the result is "". For example, an empty custom title with default "x" gives "x".
		if (!StringUtil.notNull(titleCoutomsUrl)) {
			if (StringUtil.notNull(titleUrl)) {
				titleCoutomsUrl = titleUrl;
			} else {
				titleCoutomsUrl = "";
			}
		}
		return titleCoutomsUrl;
	}


	// Product----------------------------------------------------------------------------------
	public List<ProductModel> getProductModels(int limitCount, int moduleId) {
		// Arguments pass through in the order (limit, moduleId).
		return modelFromBaseUtill.getProductModelFromeDataBaseByModuleIdLimit(limitCount, moduleId);
	}


	public ProductModel getProductModel(int productId) {
		return modelFromBaseUtill.getProductModelFromDataBase(productId);
	}

	/**
	 * @param moduleId
	 *            模块id
	 * @return ProductShopInfoModel 相关产品的配送信息
	 */
	public ProductShopInfoModel getShopInfoModel(int moduleId) {
		return modelFromBaseUtill.getShopInfoModelFromDataBaseByModuleId(moduleId);
	}

	// Store---------------------------------------------------------------------------------

	public List<CouponModel> getStoreCouponModels(int limitCountm, int shopId) {
		return modelFromBaseUtill.getStoreCouponModelFromeDataBaseByStoreIdLimit(limitCountm, shopId);
	}

	public List<CouponModel> getUserCouponModels(int limitCountm, int userId, int status) {
		return modelFromBaseUtill.getStoreCouponModelFromeDataBaseByUserIdStatusLimit(limitCountm, userId, status);
	}

	public CouponModel getCouponDetailModel(int couponId) {
		return modelFromBaseUtill.getCouponDetailModelFromDataBase(couponId);
	}

	// Address---------------------------------------------------------------------------------
	public List<AddressModel> getAddressModels() {
		return modelFromBaseUtill.getAddressModelFromeDataBase();
	}

	public AddressModel getOrderAddressModel() {
		// When no order address has been chosen, the default address is read from the database on
		// every call. It is kept in defaultAddressModel but never written to orderAddressModel, so
		// a later setOrderAddressModel takes priority.
		if (orderAddressModel == null) {
			defaultAddressModel = modelFromBaseUtill.getDefaultAddressModelFromeDataBase();
			return defaultAddressModel;
		}
		return orderAddressModel;
	}

	/**
	 * 是否有默认收货地址
	 */
	public boolean hasDefaultAddressModel() {
		// This local shadows the field, so the check leaves defaultAddressModel unchanged.
		AddressModel defaultAddressModel = modelFromBaseUtill.getDefaultAddressModelFromeDataBase();
		return defaultAddressModel != null;
	}

	/**
	 * 设置订单收货地址
	 */
	public void setOrderAddressModel(AddressModel addressModel) {
		// Passing null makes getOrderAddressModel fall back to the database default again.
		this.orderAddressModel = addressModel;
	}

	// Order--------------------------------------------------------------------------------
	/**
	 * 设置订单优惠券
	 */
	public void setOrderCouponModel(CouponModel couponModel) {
		// The coupon is held only in memory; it is not saved to the database.
		this.couponModel = couponModel;
	}

	/**
	 * 获得订单优惠券
	 */
	public CouponModel getOrderCouponModel() {
		return couponModel;
	}

	// Cart--------------------------------------------------------------------------------

	/**
	 * 从数据库获取
	 */
	public CartModel getCartModel() {
		return modelFromBaseUtill.getCartModelFromDataBase();
	}

	public List<CartItemModel> getCartListModels() {
		return modelFromBaseUtill.getCartListModelFromDataBase();
	}

	public void deleteCartListModels() {
		modelFromBaseUtill.deleteCartListModelFromDataBase();
	}

	// 商家-------------------------------------------------------
	/**
	 * 获得门店信息
	 */
	public StoreInfoModel getStoreInfoModel(int storeId) {
		StoreInfoModel storeInfoModel = modelFromBaseUtill.getStoreInfoModelFromeDataBaseById(storeId);
		// Image URLs are split only when the store exists; a missing store returns null.
		if (storeInfoModel != null) {
			storeInfoModel.spliteImagesUrl();
		}
		return storeInfoModel;
	}

	// Integrol----------------------------------------------------------------------------
	public List<IntegrolProductModel> getIntegrolListModels(int limitCount) {
		return modelFromBaseUtill.getIntegrolListModelsfromDataBase(limitCount);
	}
	public IntegrolProductModel getIntegrolProductModel(int integrolProductId) {
		return modelFromBaseUtill.getIntegrolProductModelFromDataBase(integrolProductId);
	}
	public List<IntegorlProductHistoryModel> getIntegrolProductHistoryModels(int status, int limitCountm) {
		return modelFromBaseUtill.getIntegrolProductHistoryModelFromDataBase(status, limitCountm);
	}

	// AboutUs------------------------------------------------------------------------------
	public AboutUsModel getAboutUsInfoModel() {
		// Passing getRootURL() may trigger the first load of cfg.properties.
		return modelFromBaseUtill.getAboutUsInfoModelFromDataBase(getRootURL());
	}

	// Oder-----------------------------------------------------------------------------------
	public List<OrderListItemModel> getOrderListItemModels(int userId, int isPay) {
		return modelFromBaseUtill.getOrderListItemModelsFromDataBase(userId, isPay);
	}

	// Reserve-----------------------------------------------------------------------------------
	public List<ReserveListItemModel> getReserveListItemModel(int userId, int status, int limitCount) {
		return modelFromBaseUtill.getReserveListItemModelFromDataBase(userId, status, limitCount);
	}
	
	 public List<IntegorlHistoryItemModel> getIntegorlHistoryItemModel(int userId, int status,int limitCount) {
		return modelFromBaseUtill.getIntegrolHistorlItemModelFromDataBase(userId, status, limitCount);
	}

}
