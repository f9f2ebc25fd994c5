/*
 * Unchecked, message-only exception whose message RxExceptionDispose inspects and toasts.
 */
package com.norbelix.zhixun.exception;

public class ApiException extends RuntimeException {
    public ApiException(String msg) {
        super(msg);
    }
}
