/*
 * Holds an owner id, an order type and a withdrawal amount, all as strings with plain accessors,
 * so the amount is neither parsed nor checked here.
 */
package com.norbelix.zhixun.entity;

public class ApplyEnchashmentInfo {
    private String ownId;
    private String orderType;
    private String withdrawAmount;

    public String getOwnId() {
        return ownId;
    }

    public void setOwnId(String ownId) {
        this.ownId = ownId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getWithdrawAmount() {
        return withdrawAmount;
    }

    public void setWithdrawAmount(String withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }
}
