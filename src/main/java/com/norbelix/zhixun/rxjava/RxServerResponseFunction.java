package com.norbelix.zhixun.rxjava;

import com.norbelix.zhixun.entity.HttpResult;
import com.norbelix.zhixun.exception.ApiException;

import io.reactivex.functions.Function;

/**
 * Unwraps a server reply: the payload on success, an ApiException with the server's message
 * otherwise.
 */
public class RxServerResponseFunction<T> implements Function<HttpResult<T>, T> {

    @Override
    public T apply(HttpResult<T> httpResult) throws Exception {
        if (!httpResult.isSuccess()) {
            throw new ApiException(httpResult.getMsg());
        }
        return httpResult.getData();
    }
}
