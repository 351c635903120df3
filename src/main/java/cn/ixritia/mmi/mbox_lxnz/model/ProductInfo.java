/*
 * Holds one product's data and moves it between JSON, Java fields and an Android Parcel.
 * jsonToObject builds a ProductInfo from a server JSON object, normalising every price to two
 * decimals and turning the "atts" and "propertes" arrays into an Attr list and a key-to-price map.
 * writeToParcel and CREATOR must write and read the same fields in the same order, because a
 * Parcel is read back position by position. Attr is the nested attribute node: parsed from JSON
 * with at most one level of children, and parceled as id, name, child list.
 */
package cn.ixritia.mmi.mbox_lxnz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixritia.mylibrary.utils.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfo implements Parcelable {

    public int id;
    public int siteId;
    public String name;
    public int type;
    public int typeId;
    /**
     * 价格
     */
    public BigDecimal price;
    /**
     * 原价
     */
    public BigDecimal oldPrice;
    /**
     * 起售时间
     */
    public String startTime;
    /**
     * 截止时间
     */
    public String endTime;
    /**
     * 说明
     */
    public String description;
    public String listImg;
    public String createTime;
    public int sequence;
    public String bannerUrl;
    public String productUrl;
    /**
     * 详情图片
     */
    public String[] detailImgs;
    /**
     * 属性信息
     */
    public ArrayList<Attr> attrs;
    /**
     * 属性价格信息
     */
    public Map<String,BigDecimal> propertes;

    public int status;
    public int iftop;
    public String memo;
    public int ifbanner;
    public int operator;
    public String limit;
    public int feedbackNum;
    public int commentNum;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(siteId);
        dest.writeString(name);
        dest.writeInt(typeId);
        dest.writeInt(type);
        // price and oldPrice must be non-null here because toString is called on them;
        // jsonToObject always sets both, but an instance built another way may not. They travel as
        // strings so the reader can rebuild exact BigDecimal values.
        dest.writeString(price.toString());
        dest.writeString(oldPrice.toString());
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(description);
        dest.writeString(listImg);
        dest.writeString(createTime);
        dest.writeInt(sequence);
        dest.writeString(bannerUrl);
        dest.writeString(productUrl);
        // An explicit count goes ahead of the array so the reader knows whether to allocate one. A
        // null array and an empty array both write 0 and both come back as null.
        if (null == detailImgs) {
            dest.writeInt(0);
        } else {
            dest.writeInt(detailImgs.length);
        }
        // the reader only reads the array when the length is positive
        if (null != detailImgs && detailImgs.length > 0) {
            dest.writeStringArray(detailImgs);
        }
        // always written, the reader always reads both
        dest.writeList(attrs);
        dest.writeMap(propertes);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side without the other shifts every later read.
     */
    public static final Parcelable.Creator<ProductInfo> CREATOR = new Parcelable.Creator<ProductInfo>() {
        public ProductInfo createFromParcel(Parcel source) {
            ProductInfo info = new ProductInfo();
            info.id = source.readInt();
            info.siteId = source.readInt();
            info.name = source.readString();
            info.typeId = source.readInt();
            info.type = source.readInt();
            String price = source.readString();
            // new BigDecimal throws NumberFormatException on a non-numeric string, so the written
            // price must have been a valid decimal.
            info.price = new BigDecimal(price);
            String oldPrice = source.readString();
            info.oldPrice = new BigDecimal(oldPrice);
            info.startTime = source.readString();
            info.endTime = source.readString();
            info.description = source.readString();
            info.listImg = source.readString();
            info.createTime = source.readString();
            info.sequence = source.readInt();
            info.bannerUrl = source.readString();
            info.productUrl = source.readString();
            String[] imgs = null;
            int length = source.readInt();
            // With a count of 0 nothing more is read for the images, which matches the writer
            // skipping writeStringArray in that case.
            if (length > 0) {
                imgs = new String[length];
                source.readStringArray(imgs);
            }
            info.detailImgs = imgs;
            info.attrs = source.readArrayList(ProductInfo.Attr.class.getClassLoader());
            info.propertes = source.readHashMap(Map.class.getClassLoader());
            return info;
        }

        public ProductInfo[] newArray(int size) {
            return new ProductInfo[size];
        }
    };

    /**
     * JSON 对象-->实体
     *
     * @throws JSONException
     */
    public static ProductInfo jsonToObject(JSONObject jsonObject) throws JSONException {
        ProductInfo pm = new ProductInfo();
        pm.id = jsonObject.getInt("id");
        pm.siteId = jsonObject.getInt("siteId");
        pm.name = jsonObject.getString("name");
        pm.typeId = jsonObject.getInt("typeId");
        pm.type = jsonObject.getInt("type");
        String strPrice = jsonObject.getString("price");
        // A blank price becomes "0.00" so the BigDecimal constructor gets a number; other
        // non-numeric text still fails there.
        if (StringUtil.isBlank(strPrice)) {
            strPrice = "0.00";
        }
        BigDecimal price = new BigDecimal(strPrice);
        // Rounds to two places half-up, e.g. "12.345" becomes 12.35 and "5" becomes 5.00.
        pm.price = price.setScale(2,BigDecimal.ROUND_HALF_UP);

        String oldStrPrice = jsonObject.getString("oldPrice");
        if (StringUtil.isBlank(oldStrPrice)) {
            oldStrPrice = "0.00";
        }
        BigDecimal oldPrice = new BigDecimal(oldStrPrice);
        pm.oldPrice = oldPrice.setScale(2, BigDecimal.ROUND_HALF_UP);
        pm.startTime = jsonObject.getString("startTime");
        pm.endTime = jsonObject.getString("endTime");
        pm.description = jsonObject.getString("description");
        pm.listImg = jsonObject.getString("listImg");
        pm.createTime = jsonObject.getString("createTime");
        pm.sequence = jsonObject.getInt("sequence");
        pm.productUrl = jsonObject.getString("productUrl");
        JSONArray imgs = jsonObject.getJSONArray("detailImgs");
        int length = imgs.length();
        // detailImgs is always a non-null array after parsing, empty when the JSON array is empty.
        pm.detailImgs = new String[length];
        for (int i = 0; i < length; i++) {
            pm.detailImgs[i] = imgs.getString(i);
        }
        // The JSON key is "atts", not "attrs". pm.attrs is left null when that array is empty, so
        // callers must handle null rather than an empty list.
        JSONArray attrs = jsonObject.getJSONArray("atts");
        int attrLength = attrs.length();
        if (attrLength > 0) {
            pm.attrs = new ArrayList<>();

            for (int i = 0; i < attrLength; i++) {
                JSONObject obj = attrs.getJSONObject(i);
                pm.attrs.add(Attr.jsonToObject(obj));
            }
        }

        // Each element needs a "key" and a "price"; a repeated key keeps the last price because
        // HashMap.put overwrites.
        JSONArray propertes = jsonObject.getJSONArray("propertes");
        attrLength = propertes.length();
        if (attrLength > 0) {
            pm.propertes = new HashMap<>();
            for (int i = 0; i < attrLength; i++) {
                JSONObject pObj = propertes.getJSONObject(i);
                String currentPrice = pObj.getString("price");
                if (StringUtil.isBlank(currentPrice)) {
                    currentPrice = "0.00";
                }
                BigDecimal Price = new BigDecimal(currentPrice);
                pm.propertes.put(pObj.getString("key"),Price.setScale(2, BigDecimal.ROUND_HALF_UP));
            }
        }
        return pm;
    }

    /**
     * A named attribute with an optional list of sub-attributes. The nesting is one level deep
     * when built from JSON.
     */
    public static class Attr implements Parcelable {

        public long id;
        /**
         * 名称
         */
        public String name;

        /**
         * 子属性
         */
        public ArrayList<Attr> child;


        /**
         * JSON 对象-->实体
         *
         * @throws JSONException
         */
        public static Attr jsonToObject(JSONObject obj) throws JSONException {
            Attr attr = new Attr();
            attr.id = obj.getLong("id");
            attr.name = obj.getString("name");
            JSONArray atts = obj.getJSONArray("productAtts");
            if (null != atts) {
                int childLength = atts.length();
                if (childLength > 0) {
                    attr.child = new ArrayList<>();

                    for (int i = 0; i < childLength; i++) {
                        JSONObject childObj = atts.getJSONObject(i);
                        attr.child.add(jsonToAttrChild(childObj));
                    }
                }
            }
            return attr;
        }

        /**
         * JSON 对象-->实体
         *
         * @throws JSONException
         */
        public static Attr jsonToAttrChild(JSONObject obj) throws JSONException {
            Attr attr = new Attr();
            attr.id = obj.getLong("id");
            attr.name = obj.getString("name");
            return attr;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(name);
            dest.writeList(child);
        }

        public static final Parcelable.Creator<ProductInfo.Attr> CREATOR = new Parcelable.Creator<ProductInfo.Attr>() {
            public ProductInfo.Attr createFromParcel(Parcel source) {
                ProductInfo.Attr attr = new ProductInfo.Attr();
                attr.id = source.readLong();
                attr.name = source.readString();
                attr.child = source.readArrayList(ProductInfo.Attr.class.getClassLoader());
                return attr;
            }

            public ProductInfo.Attr[] newArray(int size) {
                return new ProductInfo.Attr[size];
            }
        };
    }
}
