package com.ellezo.signvisa.http;

import com.yolanda.nohttp.rest.Response;

/**
 * 一次请求的结果：请求是否成功（没有异常），以及解析后的应答。
 */
public class Result<T> {

    private final Response<T> response;

    public Result(Response<T> response) {
        this.response = response;
    }

    public boolean isSucceed() {
        return response.getException() == null;
    }

    public T getResult() {
        return response.get();
    }
}
