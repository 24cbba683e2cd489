/*
 * Image data as an int array plus its width and height, all public.
 */
package com.qualerex.cloudroomvideosdk.model;

/** A screen-share image. */
public class ScreenShareImg {
    public int[] rgbDat;
    public int rgbWidth;
    public int rgbHeight;
}
