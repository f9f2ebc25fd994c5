/*
 * Holds a single withdrawable balance as a float, with its getter and setter.
 */
package com.norbelix.zhixun.entity;

public class MywallletInfo {
    private float balanceAble;// 可提现额
    public float getBalanceAble() {
        return balanceAble;
    }

    public void setBalanceAble(float balanceAble) {
        this.balanceAble = balanceAble;
    }
}
