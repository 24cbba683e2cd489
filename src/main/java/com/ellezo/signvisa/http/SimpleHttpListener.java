package com.ellezo.signvisa.http;

import com.yolanda.nohttp.rest.Response;

/**
 * HttpListener 的空实现，页面按需覆写。NoHttp 形式的回调默认转成 Result 形式：
 * onSucceed(what, Response) → onSucceed(what, Result)，onFailed(what, Response) → onFailed(what)。
 */
public class SimpleHttpListener<T> implements HttpListener<T> {

    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSucceed(int what, Response<T> response) {
        onSucceed(what, new Result<>(response));
    }

    @Override
    public void onFailed(int what, Response<T> response) {
        onFailed(what);
    }

    @Override
    public void onSucceed(int what, Result<T> result) {
    }

    @Override
    public void onFailed(int what) {
    }

    @Override
    public void onFinish(int what) {
    }
}
