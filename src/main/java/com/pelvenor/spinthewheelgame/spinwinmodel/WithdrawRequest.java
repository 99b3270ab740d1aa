/*
 * Holds one payout or order record as strings that Gson maps to and from JSON through the key in
 * each @SerializedName. Alongside amount, status and timestamps, it covers recharge, bank transfer
 * and shipping details. Every field has a getter and a setter that pass values through unchanged,
 * so validation, parsing and formatting happen in the code that builds or reads the record. Fields
 * whose keys are missing from the JSON stay null.
 */
package com.pelvenor.spinthewheelgame.spinwinmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * With no explicit constructor, Gson uses the implicit no-argument one and then writes the private
 * fields directly, skipping the setters. When an instance is serialized with Gson's default
 * settings, null fields are left out of the output rather than written as null.
 */
public class WithdrawRequest {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("updated_by")
    @Expose
    private String updatedBy;
    /**
     * created, modified and today_date are plain text that nothing here parses. Ordering them or
     * doing date arithmetic needs a parse in the caller first.
     */
    @SerializedName("created")
    @Expose
    private String created;
    @SerializedName("modified")
    @Expose
    private String modified;
    @SerializedName("today_date")
    @Expose
    private String todayDate;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("imei")
    @Expose
    private String imei;
    @SerializedName("payment_type")
    @Expose
    private String paymentType;
    @SerializedName("operator")
    @Expose
    private String operator;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("recharge_type")
    @Expose
    private String rechargeType;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("ac_holder")
    @Expose
    private String acHolder;
    @SerializedName("bank_name")
    @Expose
    private String bankName;
    /**
     * Account number, IFSC code, pincode and mobile are kept as text, which preserves leading
     * zeros. For example, "012345" survives intact here, whereas parsing it to an int would give
     * 12345.
     */
    @SerializedName("ac_no")
    @Expose
    private String acNo;
    @SerializedName("ifsc_code")
    @Expose
    private String ifscCode;
    @SerializedName("branch_name")
    @Expose
    private String branchName;
    @SerializedName("state_name")
    @Expose
    private String stateName;
    @SerializedName("city_name")
    @Expose
    private String cityName;
    @SerializedName("product_id")
    @Expose
    private String productId;
    @SerializedName("product_name")
    @Expose
    private String productName;
    @SerializedName("buyer_name")
    @Expose
    private String buyerName;
    @SerializedName("pincode")
    @Expose
    private String pincode;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * amount and service_charges are separate strings, so any total must be computed after
     * parsing. In Java, "100" + "5" concatenates to "1005", not 105. Nothing here checks that
     * either value is numeric or non-negative.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("service_charges")
    @Expose
    private String serviceCharges;
    /**
     * The status is free text. The setter accepts any value, and nothing restricts it to a fixed
     * set.
     */
    @SerializedName("is_status")
    @Expose
    private String isStatus;
    @SerializedName("remarks")
    @Expose
    private String remarks;
    @SerializedName("order_code")
    @Expose
    private String orderCode;

    public String getTodayDate() {
        return todayDate;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public String getUserId() {
        return userId;
    }

    public void setAcHolder(String acHolder) {
        this.acHolder = acHolder;
    }

    public void setAcNo(String acNo) {
        this.acNo = acNo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIsStatus(String isStatus) {
        this.isStatus = isStatus;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    public String getAcHolder() {
        return acHolder;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getAcNo() {
        return acNo;
    }

    public void setServiceCharges(String serviceCharges) {
        this.serviceCharges = serviceCharges;
    }

    public String getAddress() {
        return address;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    /**
     * Returns the text as received, or null when the record had no amount key.
     */
    public String getAmount() {
        return amount;
    }

    public void setTodayDate(String todayDate) {
        this.todayDate = todayDate;
    }

    public String getBankName() {
        return bankName;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCreated() {
        return created;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public String getImei() {
        return imei;
    }

    /**
     * Null when the key is absent, so compare as constant.equals(getIsStatus()) to avoid a
     * NullPointerException.
     */
    public String getIsStatus() {
        return isStatus;
    }

    public String getMobile() {
        return mobile;
    }

    public String getModified() {
        return modified;
    }

    public String getOperator() {
        return operator;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getPincode() {
        return pincode;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getRechargeType() {
        return rechargeType;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getServiceCharges() {
        return serviceCharges;
    }

    public String getStateName() {
        return stateName;
    }
}
