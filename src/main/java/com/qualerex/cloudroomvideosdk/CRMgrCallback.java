/*
 * Listener base for login, line and call events. Every method body is empty, so a subclass
 * overrides only the events it needs. Failures arrive with an error code, and results with the
 * cookie passed back.
 */
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;

/** The video manager's events (login, line, calls); every method does nothing until overridden. */
public class CRMgrCallback {
    public void loginSuccess(String usrID, String cookie) {
    }

    public void loginFail(CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
    }

    public void lineOff(CRVIDEOSDK_ERR_DEF sdkErr) {
    }

    public void notifyCallIn(String callID, MeetInfo meetInfo, String oppUsr, String param) {
    }

    public void acceptCallSuccess(String callID, String cookie) {
    }

    public void notifyCallHungup(String callID, String usrExtDat) {
    }

    public void hangupCallSuccess(String callID, String cookie) {
    }
}
