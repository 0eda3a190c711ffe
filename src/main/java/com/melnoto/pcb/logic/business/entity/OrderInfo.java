/*
 * Maps one order between a JSON object and the ormlite table "business_order", with buyer,
 * product, payment and timing data all kept as Strings. The JSON constructor copies each key into
 * its field, several under different names, and modulePK returns the id read from "order_id".
 * Numeric-looking values such as price, quantity and total are stored unparsed, so callers must
 * convert them before doing any arithmetic.
 */
package com.melnoto.pcb.logic.business.entity;

import com.mibelix.utils.JsonUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melnoto.pcb.logic.base.model.BaseAppDBModule;
import com.melnoto.pcb.logic.business.daomanager.impl.OrderDaoManagerImpl;

import org.json.JSONObject;

@DatabaseTable(tableName = "business_order")
public class OrderInfo extends BaseAppDBModule {

    private static final long serialVersionUID = 1L;
    private static final String TAG = "OrderInfo";
    /**
     * Filled from "order_id" and returned by modulePK as the order's key.
     */
    @DatabaseField(columnName = "id")
    protected String mId = null;
    @DatabaseField(columnName = "user_id")
    protected String mUserId = null;
    @DatabaseField(columnName = "user_name")
    protected String mUserName = null;
    @DatabaseField(columnName = "user_logo")
    protected String mUserLogo = null;
    @DatabaseField(columnName = "user_signature")
    protected String mUserSignature = null;
    @DatabaseField(columnName = "product_id")
    protected String mProductId = null;
    /**
     * Filled from the JSON key "product_image", not "product_logo".
     */
    @DatabaseField(columnName = "product_logo")
    protected String mProductLogo = null;
    @DatabaseField(columnName = "product_name")
    protected String mProductName = null;

    public String getmProductLogo() {
        return mProductLogo;
    }

    public void setmProductLogo(String mProductLogo) {
        this.mProductLogo = mProductLogo;
    }

    public String getmProductName() {
        return mProductName;
    }

    public void setmProductName(String mProductName) {
        this.mProductName = mProductName;
    }

    public String getmProductSize() {
        return mProductSize;
    }

    public void setmProductSize(String mProductSize) {
        this.mProductSize = mProductSize;
    }

    /**
     * These fields sit below the accessors, but ormlite maps annotated fields wherever they are
     * declared.
     */
    @DatabaseField(columnName = "product_subject")
    protected String mProductSubject = null;
    @DatabaseField(columnName = "product_size")
    protected String mProductSize = null;
    /**
     * Price, number and total are text. Compared as Strings, "10" sorts before "9", so parse them
     * before comparing or summing.
     */
    @DatabaseField(columnName = "product_price")
    protected String mProductPrice = null;
    @DatabaseField(columnName = "product_number")
    protected String mProductNumber = null;
    @DatabaseField(columnName = "total")
    protected String mTotal = null;
    /**
     * Filled from "order_pay_type".
     */
    @DatabaseField(columnName = "paytype")
    protected String mPayType = null;
    @DatabaseField(columnName = "address")
    protected String mAddress = null;
    @DatabaseField(columnName = "content")
    protected String mContent = null;
    /**
     * Filled from "order_use_status", not "status".
     */
    @DatabaseField(columnName = "status")
    protected String mStatus = null;
    @DatabaseField(columnName = "addtime")
    protected String mAddtime = null;
    /**
     * Filled from "deal_time". The creation time goes into mAddtime from "addtime".
     */
    @DatabaseField(columnName = "dealtime")
    protected String mDealtime = null;

    public OrderInfo() {
        super();
    }

    public OrderInfo(JSONObject json) {
        super();

        // A null json leaves every field null.
        if (json != null) {

            mId = JsonUtil.getString(json, "order_id");
            // The user id comes only from "uid"; unlike GroupInfo, there is no fallback key.
            mUserId = JsonUtil.getString(json, "uid");
            mUserName = JsonUtil.getString(json, "user_name");
            mUserLogo = JsonUtil.getString(json, "user_logo");
            mUserSignature = JsonUtil.getString(json, "user_signature");

            // The product id is taken from "product_publish_id".
            mProductId = JsonUtil.getString(json, "product_publish_id");
            mProductSubject = JsonUtil.getString(json, "product_subject");
            mProductLogo = JsonUtil.getString(json, "product_image");
            mProductNumber = JsonUtil.getString(json, "product_number");
            mProductPrice = JsonUtil.getString(json, "product_price");
            // The product name and size have accessors placed above their declarations. The size
            // field is set here from "product_size".
            mProductName = JsonUtil.getString(json, "product_name");
            mProductSize = JsonUtil.getString(json, "product_size");

            mTotal = JsonUtil.getString(json, "total");
            mPayType = JsonUtil.getString(json, "order_pay_type");
            mStatus = JsonUtil.getString(json, "order_use_status");
            mAddress = JsonUtil.getString(json, "order_address");
            mContent = JsonUtil.getString(json, "content");
            mAddtime = JsonUtil.getString(json, "addtime");
            mDealtime = JsonUtil.getString(json, "deal_time");
        }
    }

    @Override
    public Class<?> daoManagerClass() {
        return OrderDaoManagerImpl.class;
    }

    @Override
    public String modulePK() {
        return mId;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmContent() {
        return mContent;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }

    public String getmProductNumber() {
        return mProductNumber;
    }

    public void setmProductNumber(String mProductNumber) {
        this.mProductNumber = mProductNumber;
    }

    public String getmTotal() {
        return mTotal;
    }

    public void setmTotal(String mTotal) {
        this.mTotal = mTotal;
    }

    public String getmPayType() {
        return mPayType;
    }

    public void setmPayType(String mPayType) {
        this.mPayType = mPayType;
    }

    public String getmAddress() {
        return mAddress;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getmUserName() {
        return mUserName;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getmUserLogo() {
        return mUserLogo;
    }

    public void setmUserLogo(String mUserLogo) {
        this.mUserLogo = mUserLogo;
    }

    public String getmUserSignature() {
        return mUserSignature;
    }

    public void setmUserSignature(String mUserSignature) {
        this.mUserSignature = mUserSignature;
    }

    public String getmProductId() {
        return mProductId;
    }

    public void setmProductId(String mProductId) {
        this.mProductId = mProductId;
    }

    public String getmProductSubject() {
        return mProductSubject;
    }

    public void setmProductSubject(String mProductSubject) {
        this.mProductSubject = mProductSubject;
    }

    public String getmProductPrice() {
        return mProductPrice;
    }

    public void setmProductPrice(String mProductPrice) {
        this.mProductPrice = mProductPrice;
    }

    public String getmStatus() {
        return mStatus;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getmDealtime() {
        return mDealtime;
    }

    public void setmDealtime(String mDealtime) {
        this.mDealtime = mDealtime;
    }

    public String getmAddtime() {
        return mAddtime;
    }

    public void setmAddtime(String mAddtime) {
        this.mAddtime = mAddtime;
    }

}
