package com.ellezo.signvisa.http;

import com.yolanda.nohttp.rest.OnResponseListener;

/**
 * 请求回调。CallServer 把 NoHttp 的回调（onStart、onSucceed/onFailed 带 Response、onFinish）交给它；
 * 页面一般只关心包成 Result 的成功回调和失败的 what。
 */
public interface HttpListener<T> extends OnResponseListener<T> {

    void onSucceed(int what, Result<T> result);

    void onFailed(int what);
}
