/*
 * Serializable value object that carries one cashier order as plain strings: merchant identifiers,
 * amount, times, URLs, product code, signature, WeChat mini-program fields and the token sent back
 * by the payment page. Every field has a getter and a setter that only read or assign, with no
 * validation or conversion, so any value, including null, is stored exactly as given. The tests
 * pass an instance between activities as the "orderInfo" intent extra, which is why it implements
 * Serializable. When the cashier page finishes, the tests expect the same order back with tokenId
 * filled in.
 */
package com.pay.paytypelibrary;

import java.io.Serializable;

/**
 * 订单信息
 */
public class OrderInfo implements Serializable {
    /**
     * Each field mirrors a snake_case key of the order JSON; in the tests, mer_order_no lands in
     * merOrderNo and sign lands in sign.
     */
    private String version;
    private String merNo;
    private String merKey;
    /**
     * The tests expect this value to survive the whole round trip. A wxpays link carrying its own
     * mer_no does not overwrite it.
     */
    private String merOrderNo;
    private String createTime;
    private String expireTime;
    /**
     * The amount is kept as text exactly as given; nothing in this class parses it or checks its
     * range.
     */
    private String orderAmt;
    private String notifyUrl;
    private String returnUrl;
    private String createIp;
    private String goodsName;
    private String storeId;
    /**
     * In the tests, product code "01010005" is the case that fills the four WeChat fields below
     * from payExtra. Other codes, including "", leave those fields null.
     */
    private String productCode;
    private String clearCycle;
    /**
     * Holds pay_extra as a JSON string, not a nested object. In the tests its keys wx_app_id,
     * gh_ori_id, path_url and miniProgramType supply the values for wxAppId, ghOriId, pathUrl and
     * miniProgramType.
     */
    private String payExtra;
    private String accsplitFlag;
    private String jumpScheme;
    private String signType;
    /**
     * Stored as received; this class neither computes nor checks the signature.
     */
    private String sign;
    private String wxAppId;
    private String ghOriId;
    private String pathUrl;
    private String miniProgramType;
    /**
     * Stays null when the order is built. The tests expect it to be set from the token_id query
     * parameter of a wxpays link, for example "T123".
     */
    private String tokenId;

    public String getVersion() {
        return version;
    }

    /**
     * Setters only assign and no field depends on another, so they may be called in any order and
     * may be called again to replace a value.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    public String getMerNo() {
        return merNo;
    }

    public void setMerNo(String merNo) {
        this.merNo = merNo;
    }

    public String getMerKey() {
        return merKey;
    }

    public void setMerKey(String merKey) {
        this.merKey = merKey;
    }

    public String getMerOrderNo() {
        return merOrderNo;
    }

    public void setMerOrderNo(String merOrderNo) {
        this.merOrderNo = merOrderNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getOrderAmt() {
        return orderAmt;
    }

    public void setOrderAmt(String orderAmt) {
        this.orderAmt = orderAmt;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public String getCreateIp() {
        return createIp;
    }

    public void setCreateIp(String createIp) {
        this.createIp = createIp;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getClearCycle() {
        return clearCycle;
    }

    public void setClearCycle(String clearCycle) {
        this.clearCycle = clearCycle;
    }

    public String getPayExtra() {
        return payExtra;
    }

    public void setPayExtra(String payExtra) {
        this.payExtra = payExtra;
    }

    public String getAccsplitFlag() {
        return accsplitFlag;
    }

    public void setAccsplitFlag(String accsplitFlag) {
        this.accsplitFlag = accsplitFlag;
    }

    public String getJumpScheme() {
        return jumpScheme;
    }

    public void setJumpScheme(String jumpScheme) {
        this.jumpScheme = jumpScheme;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public String getGhOriId() {
        return ghOriId;
    }

    public void setGhOriId(String ghOriId) {
        this.ghOriId = ghOriId;
    }

    public String getPathUrl() {
        return pathUrl;
    }

    public void setPathUrl(String pathUrl) {
        this.pathUrl = pathUrl;
    }

    public String getMiniProgramType() {
        return miniProgramType;
    }

    public void setMiniProgramType(String miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    @Override
    public String toString() {
        // Concatenation turns a null field into the text null inside the quotes. For example, with
        // only version set to "1.0", the output starts OrderInfo{version='1.0', merNo='null'.
        // Every field is listed, merKey and sign included.
        return "OrderInfo{" +
                "version='" + version + '\'' +
                ", merNo='" + merNo + '\'' +
                ", merKey='" + merKey + '\'' +
                ", merOrderNo='" + merOrderNo + '\'' +
                ", createTime='" + createTime + '\'' +
                ", expireTime='" + expireTime + '\'' +
                ", orderAmt='" + orderAmt + '\'' +
                ", notifyUrl='" + notifyUrl + '\'' +
                ", returnUrl='" + returnUrl + '\'' +
                ", createIp='" + createIp + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", storeId='" + storeId + '\'' +
                ", productCode='" + productCode + '\'' +
                ", clearCycle='" + clearCycle + '\'' +
                ", payExtra='" + payExtra + '\'' +
                ", accsplitFlag='" + accsplitFlag + '\'' +
                ", jumpScheme='" + jumpScheme + '\'' +
                ", signType='" + signType + '\'' +
                ", sign='" + sign + '\'' +
                ", wxAppId='" + wxAppId + '\'' +
                ", ghOriId='" + ghOriId + '\'' +
                ", pathUrl='" + pathUrl + '\'' +
                ", miniProgramType='" + miniProgramType + '\'' +
                ", tokenId='" + tokenId + '\'' +
                '}';
    }
}
