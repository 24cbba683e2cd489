// Stand-in for Alibaba Real-person verify's RPResult (vendor AAR, not served): the values this app reads.
package com.alibaba.security.realidentity;

public enum RPResult {
    AUDIT_PASS("认证通过"),
    AUDIT_FAIL("认证不通过"),
    AUDIT_NOT("未认证"),
    AUDIT_IN_AUDIT("认证审核中"),
    AUDIT_EXCEPTION("认证异常");

    public final String message;

    RPResult(String message) {
        this.message = message;
    }
}
