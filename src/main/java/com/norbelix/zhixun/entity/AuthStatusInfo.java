/*
 * Holds an authentication status as an int state number, a text description and a reason string.
 * The values are set and read through plain accessors with no checks.
 */
package com.norbelix.zhixun.entity;

/**
 * 认证状态信息
 */

public class AuthStatusInfo {
    private int stateNum;
    private String stateDescript;
    private String reason;

    public int getStateNum() {
        return stateNum;
    }

    public void setStateNum(int stateNum) {
        this.stateNum = stateNum;
    }

    public String getStateDescript() {
        return stateDescript;
    }

    public void setStateDescript(String stateDescript) {
        this.stateDescript = stateDescript;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
