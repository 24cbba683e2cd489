package com.ellezo.signvisa.http;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;

import java.nio.charset.StandardCharsets;

/**
 * 返回文本（UTF-8）的请求；签约服务的应答是 JSON 文本。
 */
public class StringRequest extends AbstractRequest<String> {

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    public String parseResponse(Headers responseHeaders, byte[] responseBody) {
        return new String(responseBody, StandardCharsets.UTF_8);
    }
}
