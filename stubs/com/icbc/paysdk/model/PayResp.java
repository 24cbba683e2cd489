// Stand-in for the ICBC pay SDK's PayResp (bank jar, not served): the members this app reads; the stand-in SDK never reports a payment.
package com.icbc.paysdk.model;

public class PayResp {
    private String tranCode;

    public String getTranCode() {
        return tranCode;
    }
}
