/*
 * Four public string fields, each null until the caller sets it.
 */
package com.qualerex.cloudroomvideosdk.model;

/** Login data. */
public class LoginDat {
    public String nickName;
    public String privAcnt;
    public String authAcnt;
    public String authPswd;
}
