/*
 * dstResolution starts as a zero Size, so it is never null by default.
 */
package com.qualerex.cloudroomvideosdk.model;

/** A recording configuration. */
public class RecordCfg {
    public int fps;
    public int maxBPS;
    public Size dstResolution = new Size();
}
