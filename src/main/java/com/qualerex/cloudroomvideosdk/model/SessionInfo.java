package com.qualerex.cloudroomvideosdk.model;

/** The call the user is in. */
public class SessionInfo {
    public String callID;
    public String peerID;
    public int meetingID;
    public String meetingPswd;
}
