package com.qualerex.cloudroomvideosdk.model;

/** A meeting's number and password. */
public class MeetInfo {
    public int ID;
    public String pswd;
}
