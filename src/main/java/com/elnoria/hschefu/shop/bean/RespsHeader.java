package com.elnoria.hschefu.shop.bean;

/** The header of a Resps: ret is SUCCESS or FAILURE, msg and err the texts to show. */
public class RespsHeader {
    public static final String SUCCESS = "S";
    public static final String FAILURE = "F";

    private String ret;
    private String[] msg;
    private String[] err;

    public String getRet() {
        return ret;
    }

    public String[] getMsg() {
        return msg;
    }

    public String[] getErr() {
        return err;
    }
}
