/*
 * Holds one result handed to a CallBack or returned by a JSON transform: a status code, a data
 * string and two timing values, fixed at construction because no setters exist.
 */
package com.fennono.mobile;

public class BrResponse {

    // 状态码
    private int code;

    // 响应数据
    private String data;

    // 开始时间
    private long start_time;

    // 耗时
    private int cost_time;


    public BrResponse(int code, String data, long start_time, int cost_time) {
        this.code = code;
        this.data = data;
        this.start_time = start_time;
        this.cost_time = cost_time;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public long getStart_time() {
        return start_time;
    }

    public int getCost_time() {
        return cost_time;
    }

}
