// Stand-in for the Ellezo remote-sign SDK's SignSuccessMessage (vendor AAR, not served): the EventBus event this app reads; the stand-in SDK never posts one.
package com.ellezo.remotesign.message;

public class SignSuccessMessage {
    private final String signNo;
    private final boolean success;

    public SignSuccessMessage(String signNo, boolean success) {
        this.signNo = signNo;
        this.success = success;
    }

    public String getSignNo() {
        return signNo;
    }

    public boolean isSuccess() {
        return success;
    }
}
