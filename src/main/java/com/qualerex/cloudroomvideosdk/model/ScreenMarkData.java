package com.qualerex.cloudroomvideosdk.model;

/** A mark drawn on a shared screen. */
public class ScreenMarkData {
    public String userID;
    public int color;
    public short useridSN;
    public byte[] mousePosSeq;
}
