package com.ellezo.signvisa.http;

import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.RestRequest;

/**
 * 签约 SDK 的请求基类：NoHttp 请求，参数用 add(key, String|Binary) 或 setDefineRequestBodyForJson 设置。
 */
public abstract class AbstractRequest<T> extends RestRequest<T> {

    public AbstractRequest(String url, RequestMethod method) {
        super(url, method);
    }
}
