/*
 * sizeType defaults to VSIZE_SZ_360; the int settings stay zero until set.
 */
package com.qualerex.cloudroomvideosdk.model;

/** A video configuration. */
public class VideoCfg {
    public VIDEO_SIZE_TYPE sizeType = VIDEO_SIZE_TYPE.VSIZE_SZ_360;
    public int fps;
    public int maxbps;
    public int minQuality;
    public int maxQuality;
    public int whRate;
}
