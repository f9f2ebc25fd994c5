/*
 * Holds one order's details as ten private fields, each with a getter and setter that store and
 * return the value as given, with no checks or derived values. Fields that are never set keep Java
 * defaults: null for orderId and ownId, 0 for the three long dates, the int status and the int
 * type, and 0.0f for the three amounts.
 */
package com.norbelix.zhixun.entity;

public class OrderDetailsInfo {

    private String orderId;
    private long tradeDate;
    private long rebateDate;
    /**
     * The amounts are floats, which keep only about seven significant digits:
     * setInvestAmount(123456.78f) stores 123456.78125, so compare or total these values with a
     * tolerance.
     */
    private float investAmount;
    private float withdrawAmount;
    private float rebateAmount;
    /**
     * orderStatus and orderType are raw ints, and this class defines no named values for them.
     */
    private int orderStatus;
    private int orderType;
    private String ownId;
    private long orderDate;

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

    public float getInvestAmount() {
        return investAmount;
    }

    public void setInvestAmount(float investAmount) {
        this.investAmount = investAmount;
    }

    public float getWithdrawAmount() {
        return withdrawAmount;
    }

    public void setWithdrawAmount(float withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }

    public float getRebateAmount() {
        return rebateAmount;
    }

    public void setRebateAmount(float rebateAmount) {
        this.rebateAmount = rebateAmount;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getOwnId() {
        return ownId;
    }

    public void setOwnId(String ownId) {
        this.ownId = ownId;
    }

    public long getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(long orderDate) {
        this.orderDate = orderDate;
    }
}
