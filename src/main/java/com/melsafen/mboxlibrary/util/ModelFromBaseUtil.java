/*
 * Caches the app's server models in a local database through FinalDBUtil, with one save/load pair
 * per model type. Types held as a single row (config, freight, user, cart total) are read as the
 * first stored row, and are saved on an empty table or updated by a key field otherwise. Whole
 * lists (tabs, pay config, addresses, cart items) are replaced by deleting every row and saving
 * each item. Paged lists take an isLoad flag: false clears the rows in the caller's scope first,
 * true appends the next page. Each list row is stamped with its scope fields (moduleId, storeId,
 * userId, statusMark, dataMark) so the later limited queries can find it again.
 */
package com.melsafen.mboxlibrary.util;

import android.content.Context;

import com.google.common.collect.Lists;
import com.melsafen.mboxlibrary.model.about.AboutUsModel;
import com.melsafen.mboxlibrary.model.address.AddressModel;
import com.melsafen.mboxlibrary.model.cart.CartItemModel;
import com.melsafen.mboxlibrary.model.cart.CartModel;
import com.melsafen.mboxlibrary.model.config.ConfigModel;
import com.melsafen.mboxlibrary.model.config.TabModel;
import com.melsafen.mboxlibrary.model.coupon.CouponModel;
import com.melsafen.mboxlibrary.model.integrol.IntegorlHistoryItemModel;
import com.melsafen.mboxlibrary.model.integrol.IntegorlProductHistoryModel;
import com.melsafen.mboxlibrary.model.integrol.IntegrolProductModel;
import com.melsafen.mboxlibrary.model.order.OrderListItemModel;
import com.melsafen.mboxlibrary.model.payconfig.FreightConfigModel;
import com.melsafen.mboxlibrary.model.payconfig.PayConfigModel;
import com.melsafen.mboxlibrary.model.product.ProductAttsModel;
import com.melsafen.mboxlibrary.model.product.ProductModel;
import com.melsafen.mboxlibrary.model.product.ProductShopInfoModel;
import com.melsafen.mboxlibrary.model.reserve.ReserveListItemModel;
import com.melsafen.mboxlibrary.model.store.StoreInfoModel;
import com.melsafen.mboxlibrary.model.user.UserModel;

import java.util.List;

public class ModelFromBaseUtil {

    /**
     * Lazily created shared instance; the Context passed on the first getInstance call is the one
     * kept, and later arguments are ignored.
     */
    private static ModelFromBaseUtil modelFromBaseUtil;
    private Context context;
    private FinalDBUtil finalDBUtil;

    /**
     * Tag written into every integral-mall list row so the list query can tell those rows apart
     * from rows saved through the single-product detail method, which share the same table.
     */
    private static final String DATA_MARK_INTEGROL_LIST = "integrol_list";

    private ModelFromBaseUtil(Context context) {
        this.context = context;
        finalDBUtil = FinalDBUtil.getInstance(context);
    }

    /**
     * Creation is not synchronized, so the first call should happen on one thread before others
     * use the instance.
     */
    public static ModelFromBaseUtil getInstance(Context context) {
        if (modelFromBaseUtil == null) {
            modelFromBaseUtil = new ModelFromBaseUtil(context);
        }
        return modelFromBaseUtil;
    }

    /**
     * 获取ConfigModel
     *
     * @return ConfigModel
     */
    public ConfigModel getConfigModelFromDataBase() {
        // Config is stored as one row, so the first row found is the answer; null means nothing
        // has been cached yet.
        ConfigModel configModel = null;
        List<ConfigModel> datas = finalDBUtil.findAllDataBase(ConfigModel.class);
        if (datas.size() != 0) {
            configModel = datas.get(0);
        }
        return configModel;
    }

    /**
     * 更新ConfigModel
     *
     * @param configModel
     */
    public void updateConfigModelToDataBase(ConfigModel configModel) {
        // A null model is ignored. On an empty table the model is inserted; otherwise the update
        // is keyed on the incoming model's domain, so it changes only rows whose domain matches
        // that value.
        if (configModel != null) {
            List<ConfigModel> datas = finalDBUtil.findAllDataBase(ConfigModel.class);
            if (datas.size() == 0) {
                finalDBUtil.saveDataBase(configModel);
            } else {
                finalDBUtil.updateDataBaseByDomain(configModel, configModel.getDomain());
            }
        }
    }

    /**
     * 获取TabModel
     *
     * @return List<TabModel>
     */
    public List<TabModel> getTabModelsFromDataBase() {
        return finalDBUtil.findAllDataBase(TabModel.class);
    }

    /**
     * 更新TabModel
     *
     * @param tabModels
     */
    public void updateTabModelsToDataBase(List<TabModel> tabModels) {
        // A null list leaves the cache untouched, while an empty list clears every stored tab.
        // Deleting before saving keeps stale tabs from surviving a server change.
        if (tabModels != null) {
            finalDBUtil.deleteAllDatabase(TabModel.class);
            for (TabModel tabModel : tabModels) {
                finalDBUtil.saveDataBase(tabModel);
            }
        }
    }

    /**
     * 获取FreightNewModel
     *
     * @return FreightConfigModel
     */
    public FreightConfigModel getFreightConfigModelFromeDataBase() {
        FreightConfigModel freightNewModel = null;
        List<FreightConfigModel> datas = finalDBUtil.findAllDataBase(FreightConfigModel.class);
        if (datas.size() != 0) {
            freightNewModel = datas.get(0);
        }
        return freightNewModel;
    }

    /**
     * 更新FreightNewModel
     *
     * @param freightNewModel
     */
    public void updateFreightConfigModelToDatabase(FreightConfigModel freightNewModel) {
        // Same single-row pattern as config, but the update is keyed on the incoming siteId.
        if (freightNewModel != null) {
            List<FreightConfigModel> datas = finalDBUtil.findAllDataBase(FreightConfigModel.class);
            if (datas.size() == 0) {
                finalDBUtil.saveDataBase(freightNewModel);
            } else {
                finalDBUtil.updateDataBaseBySiteId(freightNewModel, freightNewModel.getSiteId());
            }
        }
    }

    /**
     * 获取PayConfigModel
     *
     * @return List<PayConfigModel>
     */
    public List<PayConfigModel> getPayConfigModelFromDataBase() {
        return finalDBUtil.findAllDataBase(PayConfigModel.class);
    }

    /**
     * 更新User信息
     *
     * @param userModel
     */
    public void updateUserModelToDataBase(UserModel userModel) {
        // Update is keyed on the incoming user id; insert happens only while the user table is
        // empty.
        if (userModel != null) {
            List<UserModel> datas = finalDBUtil.findAllDataBase(UserModel.class);
            if (datas.size() == 0) {
                finalDBUtil.saveDataBase(userModel);
            } else {
                finalDBUtil.updateDataBaseById(userModel, userModel.getId());
            }
        }
    }

    /**
     * 获取User信息
     *
     * @return
     */
    public UserModel getUserModelFromDatabase() {
        // Returns the first cached user or null; deleteUserModelFromDatabase empties this table,
        // so callers get null until a user is saved again.
        UserModel model;
        List<UserModel> datas = finalDBUtil.findAllDataBase(UserModel.class);
        if (datas.size() == 0) {
            model = null;
        } else {
            model = datas.get(0);
        }
        return model;
    }

    /**
     * 删除Database内User信息
     */
    public void deleteUserModelFromDatabase() {
        finalDBUtil.deleteAllDatabase(UserModel.class);
    }

    /**
     * 更新PayConfigModel
     *
     * @param payConfigModels
     */
    public void updatePayConfigModelToDataBase(List<PayConfigModel> payConfigModels) {
        // Pay config list is replaced wholesale: all rows are deleted, then each item is saved in
        // list order.
        if (payConfigModels != null) {
            finalDBUtil.findAllDataBase(PayConfigModel.class);
            finalDBUtil.deleteAllDatabase(PayConfigModel.class);

            for (PayConfigModel payConfigModel : payConfigModels) {
                finalDBUtil.saveDataBase(payConfigModel);
            }
        }
    }

    /**
     * 获取ProductModel(ByModuleId)
     *
     * @param limitCount
     * @return List<ProductModel>
     */
    public List<ProductModel> getProductModelFromeDataBaseByModuleIdLimit(int limitCount, int moduleId) {
        // Reads at most limitCount products that were stamped with this moduleId by
        // updateProductModelsToDataBase.
        return finalDBUtil.findDataBaseByModuleIdLimit(ProductModel.class, limitCount, moduleId);
    }

    /**
     * 更新ProductAttrModels
     *
     * @param productAttsModels
     * @param productId
     */
    public void updateProductAttrModelsToDataBase(List<ProductAttsModel> productAttsModels, int productId) {
        // Attributes form a two-level tree that is saved flat, each parent followed by its
        // children. Existing rows for productId are deleted first; the saved rows keep whatever
        // productId they already carry, so they must match for getProductAttrModelsFromDataBase to
        // find them.
        if (productAttsModels != null) {
            finalDBUtil.deleteDataBaseByProductId(ProductAttsModel.class, productId);
            for (int i = 0; i < productAttsModels.size(); i++) {
                ProductAttsModel productAttsModel = productAttsModels.get(i);
                finalDBUtil.saveDataBase(productAttsModel);
                // The child list is walked without a null check, so every parent attribute must
                // carry a non-null (possibly empty) child list.
                List<ProductAttsModel> childProductAttsModels = productAttsModel.getProductAtts();
                for (int j = 0; j < childProductAttsModels.size(); j++) {
                    ProductAttsModel childProductAttsModel = childProductAttsModels.get(j);
                    finalDBUtil.saveDataBase(childProductAttsModel);
                }
            }
        }
    }

    /**
     * 获取ProductAttrModels
     *
     * @param productId
     * @return
     */
    private List<ProductAttsModel> getProductAttrModelsFromDataBase(int productId) {
        // Rebuilds the tree that updateProductAttrModelsToDataBase flattened. Rows whose parentId
        // is 0 are roots; every other row is attached to the root whose id equals its parentId.
        // For example rows {id 5, parent 0}, {id 7, parent 5}, {id 8, parent 5} give one root 5
        // with children [7, 8]. A row whose parent is not a root is left out of the result.
        List<ProductAttsModel> datas = finalDBUtil.findDataBaseByProductId(ProductAttsModel.class, productId);
        List<ProductAttsModel> productAttsModels = Lists.newArrayList();
        for (ProductAttsModel productAttsModel : datas) {
            if (productAttsModel.getParentId() == 0) {
                productAttsModels.add(productAttsModel);
            }
        }
        // Each root gets a fresh child list, so children loaded earlier on that object are
        // replaced rather than appended to.
        for (ProductAttsModel productAttsModel : productAttsModels) {
            List<ProductAttsModel> childModels = Lists.newArrayList();
            for (ProductAttsModel childModel : datas) {
                if (productAttsModel.getId() == childModel.getParentId()) {
                    childModels.add(childModel);
                }
            }
            productAttsModel.setProductAtts(childModels);
        }
        return productAttsModels;
    }

    /**
     * 更新Database内商品Model（ByModuleId）
     *
     * @param productModels
     */
    public void updateProductModelsToDataBase(List<ProductModel> productModels, boolean isLoad, int moduleId) {
        if (productModels != null) {
            // isLoad false means a fresh first page: only rows already stamped with this moduleId
            // are removed, so other modules' cached products survive.
            if (!isLoad) {
                List<ProductModel> datas = finalDBUtil.findAllDataBaseByModuleId(ProductModel.class, moduleId);
                for (ProductModel productModel : datas) {
                    finalDBUtil.deleteDataBase(productModel);
                }
            }
            for (ProductModel productModel : productModels) {
                // The moduleId is written onto every model before saving, because the paged read
                // filters on it.
                productModel.setModuleId(moduleId);
                finalDBUtil.saveDataBase(productModel);
            }
        }
    }

    /**
     * 更新Database内商品Model
     *
     * @param productModel
     */
    public void updateProductModelsToDataBase(ProductModel productModel) {
        if (productModel != null) {
            // A single product is upserted by id, independent of any module list it may also
            // belong to.
            List<ProductModel> datas = finalDBUtil.findDataBaseById(ProductModel.class, productModel.getId());
            if (datas.size() == 0) {
                finalDBUtil.saveDataBase(productModel);
            } else {
                finalDBUtil.updateDataBaseById(productModel, productModel.getId());
            }
        }
    }

    /**
     * 获取ProductModel
     *
     * @param productId
     * @return
     */
    public ProductModel getProductModelFromDataBase(int productId) {
        ProductModel model;
        List<ProductModel> datas = finalDBUtil.findDataBaseById(ProductModel.class, productId);
        if (datas.size() == 0) {
            model = null;
        } else {
            // The stored attribute tree is attached to the row before it is returned, so callers
            // get the product with its atts filled from the attribute table.
            ProductModel productModel = datas.get(0);
            productModel.setAtts(getProductAttrModelsFromDataBase(productId));
            model = datas.get(0);
        }
        return model;
    }

    /**
     * 更新商品规格
     *
     * @param productShopInfoModel
     */
    public void updateShopInfoModelToDataBase(ProductShopInfoModel productShopInfoModel) {
        // There is no null check here: getModuleId is called on the argument, so it must not be
        // null. One row per moduleId is kept, inserted the first time and updated after that.
        List<ProductShopInfoModel> datas = finalDBUtil.findAllDataBaseByModuleId(ProductShopInfoModel.class, productShopInfoModel.getModuleId());
        if (datas.size() == 0) {
            finalDBUtil.saveDataBase(productShopInfoModel);
        } else {
            finalDBUtil.updateDataBaseByModuleId(productShopInfoModel, productShopInfoModel.getModuleId());
        }
    }

    /**
     * 获取商品规格
     *
     * @param moduleId
     * @return
     */
    public ProductShopInfoModel getShopInfoModelFromDataBaseByModuleId(int moduleId) {
        ProductShopInfoModel productShopInfoModel = null;
        List<ProductShopInfoModel> datas = finalDBUtil.findAllDataBaseByModuleId(ProductShopInfoModel.class, moduleId);
        if (datas.size() != 0) {
            productShopInfoModel = datas.get(0);
        }
        return productShopInfoModel;
    }

    /**
     * 更新优惠券
     *
     * @param couponModels
     * @param isLoad
     * @param storeId
     */
    public void updateStoreCouponModelToDataBase(List<CouponModel> couponModels, boolean isLoad, int storeId) {
        if (couponModels != null) {
            // Refresh removes only coupons stamped with this storeId; coupons cached for users, or
            // for other stores, stay.
            if (!isLoad) {
                List<CouponModel> datas = finalDBUtil.findAllDataBaseByStoreId(CouponModel.class, storeId);
                for (CouponModel couponModel : datas) {
                    finalDBUtil.deleteDataBase(couponModel);
                }
            }
            for (CouponModel couponModel : couponModels) {
                // Stamping storeId is what lets getStoreCouponModelFromeDataBaseByStoreIdLimit
                // find these rows again.
                couponModel.setStoreId(storeId);
                finalDBUtil.saveDataBase(couponModel);
            }
        }
    }

    /**
     * 更新用户优惠券
     *
     * @param couponModels
     * @param isLoad
     * @param status
     */
    public void updateUserCouponModelToDataBase(List<CouponModel> couponModels, boolean isLoad, int userId, int status) {
        if (couponModels != null) {
            if (!isLoad) {
                // User coupons share the CouponModel table with store coupons; a refresh removes
                // only the rows for this userId and status pair, so each status tab of a user is
                // cached separately.
                List<CouponModel> datas = finalDBUtil.findAllDataBaseByUserIdStatus(CouponModel.class, userId, status);
                for (CouponModel couponModel : datas) {
                    finalDBUtil.deleteDataBase(couponModel);
                }
            }
            for (CouponModel couponModel : couponModels) {
                // Both userId and statusMark are written before saving so the userId/status
                // queries can match the row.
                couponModel.setUserId(userId);
                couponModel.setStatusMark(status);
                finalDBUtil.saveDataBase(couponModel);
            }
        }
    }

    /**
     * 获取优惠券(ByStoreId)
     *
     * @param limitCount
     * @param storeId
     * @return
     */
    public List<CouponModel> getStoreCouponModelFromeDataBaseByStoreIdLimit(int limitCount, int storeId) {
        return finalDBUtil.findDataBaseByStoreIdLimit(CouponModel.class, limitCount, storeId);
    }

    /**
     * 获取用户优惠券
     *
     * @param limitCount
     * @param userId
     * @param status
     * @return
     */
    public List<CouponModel> getStoreCouponModelFromeDataBaseByUserIdStatusLimit(int limitCount, int userId, int status) {
        // Reads user coupons, despite the Store prefix in the name: at most limitCount rows for
        // this userId and status.
        return finalDBUtil.findDataBaseByUserIdStatusLimit(CouponModel.class, limitCount, userId, status);
    }

    /**
     * 更新优惠券详情
     *
     * @param couponModel
     */
    public void updateCouponDetailModelToDataBase(CouponModel couponModel) {
        if (couponModel != null) {
            // Coupon detail is upserted by id, so it may overwrite a row that was first saved by
            // one of the list methods.
            List<CouponModel> datas = finalDBUtil.findDataBaseById(CouponModel.class, couponModel.getId());
            if (datas.size() == 0) {
                finalDBUtil.saveDataBase(couponModel);
            } else {
                finalDBUtil.updateDataBaseById(couponModel, couponModel.getId());
            }
        }
    }

    /**
     * 获取优惠券详情
     *
     * @param couponId
     * @return
     */
    public CouponModel getCouponDetailModelFromDataBase(int couponId) {
        List<CouponModel> couponModels = finalDBUtil.findDataBaseById(CouponModel.class, couponId);
        return couponModels.size() == 0 ? null : couponModels.get(0);
    }

    /**
     * 更新地理位置
     *
     * @param addressModels
     */
    public void updateAddressAreaModelToDataBase(List<AddressModel> addressModels) {
        if (addressModels != null) {
            // Addresses are replaced wholesale; a null list keeps the old cache, an empty one
            // clears it.
            finalDBUtil.deleteAllDatabase(AddressModel.class);
            for (AddressModel addressModel : addressModels) {
                finalDBUtil.saveDataBase(addressModel);
            }
        }
    }

    /**
     * 获取所有地址信息
     *
     * @return
     */
    public List<AddressModel> getAddressModelFromeDataBase() {
        // Returns all cached addresses in the order FinalDBUtil applies through its
        // isDefault-based query.
        return finalDBUtil.findAllDataBaseOrderByIsDefault(AddressModel.class);
    }

    /**
     * 获取默认地址信息
     *
     * @return
     */
    public AddressModel getDefaultAddressModelFromeDataBase() {
        // Returns the first row matched by the isDefault query, or null when no address matches.
        List<AddressModel> addressModels = finalDBUtil.findDataBaseByIsDefault(AddressModel.class);
        return addressModels.size() == 0 ? null : addressModels.get(0);
    }

    /**
     * 更新购物车信息
     *
     * @param cartItemModels
     */
    public void updateCartListModelToDataBase(List<CartItemModel> cartItemModels) {
        if (cartItemModels != null) {
            // The shared clear method is reused so the cart list is always emptied the same way
            // before new items are saved.
            deleteCartListModelFromDataBase();
            for (CartItemModel cartItemModel : cartItemModels) {
                finalDBUtil.saveDataBase(cartItemModel);
            }
        }
    }

    /**
     * 获取所有购物车商品信息
     *
     * @return
     */
    public List<CartItemModel> getCartListModelFromDataBase() {
        return finalDBUtil.findAllDataBase(CartItemModel.class);
    }

    /**
     * 清空数据库内购物车信息
     */
    public void deleteCartListModelFromDataBase() {
        finalDBUtil.deleteAllDatabase(CartItemModel.class);
    }

    /**
     * 更新数据库内购物车总信息
     *
     * @param cartModel
     */
    public void updateCartModelToDataBase(CartModel cartModel) {
        if (cartModel != null) {
            // Cart totals are kept as exactly one row: the old row is deleted before the new one
            // is saved.
            finalDBUtil.deleteAllDatabase(CartModel.class);
            finalDBUtil.saveDataBase(cartModel);
        }
    }

    /**
     * 获取数据库内购物车总信息
     *
     * @return
     */
    public CartModel getCartModelFromDataBase() {
        List<CartModel> datas = finalDBUtil.findAllDataBase(CartModel.class);
        return datas.size() == 0 ? null : datas.get(0);
    }

    /**
     * 更新数据库内商家信息
     *
     * @param storeInfoModel
     */
    public void updateStoreInfoModelToDataBase(StoreInfoModel storeInfoModel) {
        if (storeInfoModel != null) {
            // Store info is upserted by id, so several stores can be cached side by side and read
            // back by id.
            List<StoreInfoModel> datas = finalDBUtil.findDataBaseById(StoreInfoModel.class, storeInfoModel.getId());
            if (datas.size() == 0) {
                finalDBUtil.saveDataBase(storeInfoModel);
            } else {
                finalDBUtil.updateDataBaseById(storeInfoModel, storeInfoModel.getId());
            }
        }
    }

    /**
     * 获取数据库内商家信息
     *
     * @param storeId
     * @return
     */
    public StoreInfoModel getStoreInfoModelFromeDataBaseById(int storeId) {
        List<StoreInfoModel> datas = finalDBUtil.findDataBaseById(StoreInfoModel.class, storeId);
        return datas.size() == 0 ? null : datas.get(0);
    }

    /**
     * 更新商品列表数据（积分商城）
     *
     * @param integrolProductModels
     * @param isLoad
     */
    public void updateIntegrolListModelsToDataBase(List<IntegrolProductModel> integrolProductModels, boolean isLoad) {
        if (integrolProductModels != null) {
            if (!isLoad) {
                // Refresh deletes every IntegrolProductModel row, including rows saved by
                // updateIntegrolProductModelToDataBase, not only marked list rows.
                finalDBUtil.deleteAllDatabase(IntegrolProductModel.class);
            }
            for (IntegrolProductModel integrolProductModel : integrolProductModels) {
                // The mark is set on each model before saving; getIntegrolListModelsfromDataBase
                // filters on it.
                integrolProductModel.setDataMark(DATA_MARK_INTEGROL_LIST);
                finalDBUtil.saveDataBase(integrolProductModel);
            }
        }
    }

    /**
     * 获取商品列表数据（积分商城）
     *
     * @param limitCount
     * @return
     */
    public List<IntegrolProductModel> getIntegrolListModelsfromDataBase(int limitCount) {
        // Only rows carrying DATA_MARK_INTEGROL_LIST are returned, at most limitCount of them;
        // detail rows appear here only if their model already carries the mark.
        return finalDBUtil.findDataBaseByDataMarkLimit(IntegrolProductModel.class, DATA_MARK_INTEGROL_LIST, limitCount);
    }

    /**
     * 更新商品详情数据（积分商城）
     *
     * @param integrolProductModel
     */
    public void updateIntegrolProductModelToDataBase(IntegrolProductModel integrolProductModel) {
        if (integrolProductModel != null) {
            // Detail rows are upserted by id and keep whatever dataMark the given model holds.
            List<IntegrolProductModel> datas = finalDBUtil.findDataBaseById(IntegrolProductModel.class, integrolProductModel.getId());
            if (datas.size() == 0) {
                finalDBUtil.saveDataBase(integrolProductModel);
            } else {
                finalDBUtil.updateDataBaseById(integrolProductModel, integrolProductModel.getId());
            }
        }
    }

    /**
     * 获取商品详情数据（积分商城）
     *
     * @param integrolProductId
     * @return
     */
    public IntegrolProductModel getIntegrolProductModelFromDataBase(int integrolProductId) {
        List<IntegrolProductModel> datas = finalDBUtil.findDataBaseById(IntegrolProductModel.class, integrolProductId);
        return datas.size() == 0 ? null : datas.get(0);
    }

    /**
     * 更新兑换历史商品数据（积分商城）
     *
     * @param integorlProductHistoryModels
     * @param isLoad
     * @param status
     */
    public void updateIntegrolProductHistoryModelToDataBase(List<IntegorlProductHistoryModel> integorlProductHistoryModels, boolean isLoad, int status) {
        if (integorlProductHistoryModels != null) {
            if (!isLoad) {
                // Refresh removes only the history rows that the status query returns, leaving
                // other status tabs cached.
                List<IntegorlProductHistoryModel> datas = finalDBUtil.findDataBaseByStatus(IntegorlProductHistoryModel.class, status);
                for (IntegorlProductHistoryModel integorlProductHistoryModel : datas) {
                    finalDBUtil.deleteDataBase(integorlProductHistoryModel);
                }
            }
            for (IntegorlProductHistoryModel integorlProductHistoryModel : integorlProductHistoryModels) {
                // statusMark is stamped so the status-filtered read below can find these rows.
                integorlProductHistoryModel.setStatusMark(status);
                finalDBUtil.saveDataBase(integorlProductHistoryModel);
            }
        }
    }

    /**
     * 获取兑换历史商品数据（积分商城）
     *
     * @param status
     * @param limitCount
     * @return
     */
    public List<IntegorlProductHistoryModel> getIntegrolProductHistoryModelFromDataBase(int status, int limitCount) {
        // The arguments arrive as (status, limitCount) and are passed on in that same order.
        return finalDBUtil.findDataBaseByStatusLimit(IntegorlProductHistoryModel.class, status, limitCount);
    }

    /**
     * 更新关于信息
     *
     * @param aboutUsModel
     */
    public void updateAboutUsInfoModelToDataBase(AboutUsModel aboutUsModel, String domain) {
        if (aboutUsModel != null) {
            // The domain is written onto the model before the lookup, so a row inserted here is
            // found later by getAboutUsInfoModelFromDataBase with the same domain.
            aboutUsModel.setDomain(domain);
            List<AboutUsModel> datas = finalDBUtil.findDataBaseByDataByDoMain(AboutUsModel.class, domain);
            if (datas.size() == 0) {
                finalDBUtil.saveDataBase(aboutUsModel);
            } else {
                finalDBUtil.updateDataBaseByDomain(aboutUsModel, domain);
            }
        }
    }

    /**
     * 获取关于信息
     *
     * @return
     */
    public AboutUsModel getAboutUsInfoModelFromDataBase(String domain) {
        List<AboutUsModel> datas = finalDBUtil.findDataBaseByDataByDoMain(AboutUsModel.class, domain);
        return datas.size() == 0 ? null : datas.get(0);
    }

    /**
     * 更新所有订单信息
     *
     * @param orderListItemModels
     * @param isLoad
     * @param status
     */
    public void updateOrderListItemModelsToDataBase(List<OrderListItemModel> orderListItemModels, boolean isLoad, int userId, int status) {
        if (orderListItemModels != null) {
            if (!isLoad) {
                // Refresh deletes only this user's rows for the given status.
                List<OrderListItemModel> datas = finalDBUtil.findAllDataBaseByUserIdStatus(OrderListItemModel.class, userId, status);
                for (OrderListItemModel orderListItemModel : datas) {
                    finalDBUtil.deleteDataBase(orderListItemModel);
                }
            }
            for (OrderListItemModel orderListItemModel : orderListItemModels) {
                // Only statusMark is stamped here; the userId that the query and the refresh
                // delete match on is whatever userId the incoming model already carries.
                orderListItemModel.setStatusMark(status);
                finalDBUtil.saveDataBase(orderListItemModel);
            }
        }
    }

    /**
     * 获取数据库内所有订单信息
     *
     * @param status
     * @return
     */
    public List<OrderListItemModel> getOrderListItemModelsFromDataBase(int userId, int status) {
        // Unlike the other paged reads, this returns every matching row with no limit.
        return finalDBUtil.findAllDataBaseByUserIdStatus(OrderListItemModel.class, userId, status);
    }

    /**
     * 更新所有预订信息
     *
     * @param reserveListItemModels
     * @param isLoad
     * @param status
     */
    public void updateReserveListItemModesToDataBase(List<ReserveListItemModel> reserveListItemModels, boolean isLoad, int userId, int status) {
        if (reserveListItemModels != null) {
            if (!isLoad) {
                List<ReserveListItemModel> datas = finalDBUtil.findAllDataBaseByUserIdStatus(ReserveListItemModel.class, userId, status);
                for (ReserveListItemModel reserveListItemModel : datas) {
                    finalDBUtil.deleteDataBase(reserveListItemModel);
                }
            }
            for (ReserveListItemModel reserveListItemModel : reserveListItemModels) {
                // Both statusMark and userId are stamped so the user/status-scoped refresh and
                // read match these rows.
                reserveListItemModel.setStatusMark(status);
                reserveListItemModel.setUserId(userId);
                finalDBUtil.saveDataBase(reserveListItemModel);
            }
        }
    }

    /**
     * 获取所有预定信息
     *
     * @param limitCount
     * @param status
     * @return
     */
    public List<ReserveListItemModel> getReserveListItemModelFromDataBase(int userId, int status, int limitCount) {
        // The parameters arrive as (userId, status, limitCount) but FinalDBUtil takes (limitCount,
        // userId, status), so the order is rearranged here.
        return finalDBUtil.findDataBaseByUserIdStatusLimit(ReserveListItemModel.class, limitCount, userId, status);
    }

    /**
     * 更新所有积分记录
     *
     * @param integorlHistoryItemModels
     * @param isLoad
     * @param status
     */
    public void updateIntegrolHistorlItemModelToDataBase(List<IntegorlHistoryItemModel> integorlHistoryItemModels, boolean isLoad, int userId, int status) {
        if (integorlHistoryItemModels != null) {
            if (!isLoad) {
                // Refresh deletes only this user's integral history rows for the given status.
                List<IntegorlHistoryItemModel> datas = finalDBUtil.findAllDataBaseByUserIdStatus(IntegorlHistoryItemModel.class, userId, status);
                for (IntegorlHistoryItemModel integorlHistoryItemModel : datas) {
                    finalDBUtil.deleteDataBase(integorlHistoryItemModel);
                }
            }
            for (IntegorlHistoryItemModel integorlHistoryItemModel : integorlHistoryItemModels) {
                // Both statusMark and userId are stamped before saving, as with the reserve list.
                integorlHistoryItemModel.setStatusMark(status);
                integorlHistoryItemModel.setUserId(userId);
                finalDBUtil.saveDataBase(integorlHistoryItemModel);
            }
        }
    }

    /**
     * 获取数据库内所有积分信息
     *
     * @param status
     * @param limitCount
     * @return
     */
    public List<IntegorlHistoryItemModel> getIntegrolHistorlItemModelFromDataBase(int userId, int status, int limitCount) {
        // Same reordering as the reserve read: limitCount is passed first, then userId and status.
        return finalDBUtil.findDataBaseByUserIdStatusLimit(IntegorlHistoryItemModel.class, limitCount, userId, status);
    }
}
