/*
 * Holds a member's rebate figures: total to date, this month, last month and the withdrawable
 * balance. All four amounts are Strings, so they keep whatever formatting the source supplied and
 * must be parsed before any arithmetic. The class is Serializable so it can be passed whole
 * between components.
 */
package com.norbelix.zhixun.entity;

import java.io.Serializable;

public class MyAccountInfo implements Serializable{

    /**
     * totalRebatedAmount	string	累计提成
     * monthRebateAmount	string	本月提成
     * preRebateAmount	string	上月提成
     * balanceAble	string	可提现金额
     */
    private String totalRebatedAmount;
    private String monthRebateAmount;
    private String preRebateAmount;
    private String balanceAble;

    public String getTotalRebatedAmount() {
        return totalRebatedAmount;
    }

    public void setTotalRebatedAmount(String totalRebatedAmount) {
        this.totalRebatedAmount = totalRebatedAmount;
    }

    public String getMonthRebateAmount() {
        return monthRebateAmount;
    }

    public void setMonthRebateAmount(String monthRebateAmount) {
        this.monthRebateAmount = monthRebateAmount;
    }

    public String getPreRebateAmount() {
        return preRebateAmount;
    }

    public void setPreRebateAmount(String preRebateAmount) {
        this.preRebateAmount = preRebateAmount;
    }

    public String getBalanceAble() {
        return balanceAble;
    }

    public void setBalanceAble(String balanceAble) {
        this.balanceAble = balanceAble;
    }

    @Override
    public String toString() {
        // Prints all four amounts; one that was never set appears as null.
        return "MyAccountInfo{" +
                "totalRebatedAmount='" + totalRebatedAmount + '\'' +
                ", monthRebateAmount='" + monthRebateAmount + '\'' +
                ", preRebateAmount='" + preRebateAmount + '\'' +
                ", balanceAble='" + balanceAble + '\'' +
                '}';
    }
}
