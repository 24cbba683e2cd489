package com.elnoria.hschefu.shop.bean;

/** The shop server's answer envelope: a header (ret, msg, err), the data and an ext text. */
public class Resps<T> {
    private RespsHeader header;
    private T data;
    private String ext;

    public RespsHeader getHeader() {
        return header;
    }

    public T getData() {
        return data;
    }

    public String getExt() {
        return ext;
    }
}
