package com.ellezo.signvisa.tools;

/**
 * HttpRequestManager 的回调，在主线程调用。
 */
public interface HttpRequestCallBack {

    void onSuccess(String responseBody);

    /** responseCode 为 HTTP 状态码，连不上时为 -1（responseBody 为异常信息） */
    void onFailure(int responseCode, byte[] responseBody);
}
