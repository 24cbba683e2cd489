package com.fennono.mobile;

/**
 * Has a single abstract method, so a lambda can implement it.
 */
public interface CallBack {
    /**
     * 通用回调
     *
     * @param response 响应体
     */
    void message(BrResponse response);
}
