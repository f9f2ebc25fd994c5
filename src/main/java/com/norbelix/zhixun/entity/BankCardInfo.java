/*
 * A bank card record with ten string fields for bank, card, account and display details, plus an
 * int ableBalance, all exposed through plain accessors. It implements Serializable, and its
 * toString prints all eleven fields.
 */
package com.norbelix.zhixun.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class's shape. Adding, removing
 * or retyping a field changes that value, and copies serialized under the old shape will then fail
 * to deserialize.
 */
public class BankCardInfo implements Serializable {

    private String bankId;
    private String bankName;
    private String bankCardNo;
    private String bankCardType;
    private String bankIcon;
    private String bankBgImg;
    private String accountName;
    private String accountCardno;
    /**
     * ableBalance is an int while the other values are strings, so it defaults to 0 rather than
     * null and holds whole numbers only.
     */
    private int ableBalance;
    private String memo;
    private String accountMobile;

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getBankCardType() {
        return bankCardType;
    }

    public void setBankCardType(String bankCardType) {
        this.bankCardType = bankCardType;
    }

    public String getBankIcon() {
        return bankIcon;
    }

    public void setBankIcon(String bankIcon) {
        this.bankIcon = bankIcon;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountCardno() {
        return accountCardno;
    }

    public void setAccountCardno(String accountCardno) {
        this.accountCardno = accountCardno;
    }

    public int getAbleBalance() {
        return ableBalance;
    }

    public void setAbleBalance(int ableBalance) {
        this.ableBalance = ableBalance;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getBankBgImg() {
        return bankBgImg;
    }

    public void setBankBgImg(String bankBgImg) {
        this.bankBgImg = bankBgImg;
    }

    public String getAccountMobile() {
        return accountMobile;
    }

    public void setAccountMobile(String accountMobile) {
        this.accountMobile = accountMobile;
    }

    /**
     * Prints all eleven fields in declaration order, including bankCardNo, accountCardno and
     * accountMobile, so any output built from it carries those values in full.
     */
    @Override
    public String toString() {
        return "BankCardInfo{" +
                "bankId='" + bankId + '\'' +
                ", bankName='" + bankName + '\'' +
                ", bankCardNo='" + bankCardNo + '\'' +
                ", bankCardType='" + bankCardType + '\'' +
                ", bankIcon='" + bankIcon + '\'' +
                ", bankBgImg='" + bankBgImg + '\'' +
                ", accountName='" + accountName + '\'' +
                ", accountCardno='" + accountCardno + '\'' +
                ", ableBalance=" + ableBalance +
                ", memo='" + memo + '\'' +
                ", accountMobile='" + accountMobile + '\'' +
                '}';
    }
}
