package com.ellezo.signvisa.entity;

/**
 * 贷款信息（J041）的一项：名称和值，如 "分期金额" / "100000.00"。
 */
public class LoanBean {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
