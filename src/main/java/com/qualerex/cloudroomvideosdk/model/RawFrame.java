package com.qualerex.cloudroomvideosdk.model;

/** A raw video frame. */
public class RawFrame {
    public byte[] dat;
    public int frameWidth;
    public int frameHeight;
}
