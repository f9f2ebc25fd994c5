/*
 * A bank to choose when opening an account: its id and display name.
 */
package com.norbelix.zhixun.entity;

/**
 * 开户银行
 */
public class BankOpenInfo {

    private String bankId;
    private String bankName;

    public String getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }
}
