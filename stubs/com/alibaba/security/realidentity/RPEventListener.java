// Stand-in for Alibaba Real-person verify's RPEventListener (vendor AAR, not served): the members this app overrides.
package com.alibaba.security.realidentity;

public abstract class RPEventListener {
    public abstract void onFinish(RPResult result, String code, String msg);
}
