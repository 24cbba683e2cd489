/*
 * Public fields carry one frame's bytes, format code, size and time.
 */
package com.qualerex.cloudroomvideosdk.model;

/** A media frame. */
public class MediaFrame {
    public byte[] buf;
    public int fmt;
    public int w;
    public int h;
    public long frameTime;
}
