/*
 * Holds one order record for display as ten private fields with plain getters and setters and no
 * checks. It mixes order data with the product name, the platform name and a platform logo string.
 * Fields that are never set keep Java defaults: null for the Strings and 0 for the dates, amounts,
 * rate and status.
 */
package com.norbelix.zhixun.entity;

public class OrderRecordInfo {

    private String orderId;
    private long tradeDate;
    private long rebateDate;
    /**
     * investAmount is an int here while rebateAmount is a float, so a value such as 1000.50 cannot
     * be held without dropping the fraction; OrderDetailsInfo keeps its investAmount as a float.
     */
    private int investAmount;
    private float rebateAmount;
    /**
     * rebateRate is also an int, so it holds no fraction, and this class applies no scale to it.
     */
    private int rebateRate;
    private int orderStatus;
    private String productName;
    private String platformName;
    private String platformLogo;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(long tradeDate) {
        this.tradeDate = tradeDate;
    }

    public long getRebateDate() {
        return rebateDate;
    }

    public void setRebateDate(long rebateDate) {
        this.rebateDate = rebateDate;
    }

    public int getInvestAmount() {
        return investAmount;
    }

    public void setInvestAmount(int investAmount) {
        this.investAmount = investAmount;
    }

    public float getRebateAmount() {
        return rebateAmount;
    }

    public void setRebateAmount(float rebateAmount) {
        this.rebateAmount = rebateAmount;
    }

    public int getRebateRate() {
        return rebateRate;
    }

    public void setRebateRate(int rebateRate) {
        this.rebateRate = rebateRate;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformLogo() {
        return platformLogo;
    }

    public void setPlatformLogo(String platformLogo) {
        this.platformLogo = platformLogo;
    }
}
