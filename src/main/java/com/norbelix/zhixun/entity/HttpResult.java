package com.norbelix.zhixun.entity;

/**
 * Envelope of every reply of the app's server: a status code, a message for the user and the
 * payload. Only code 200 means success; any other code carries the reason in msg.
 */
public class HttpResult<T> {

    public static final int SUCCESS = 200;

    private int code;
    private String msg;
    private T data;
    /** Size of the whole list when data holds only its first part (a platform's rated news). */
    private int total;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }
}
