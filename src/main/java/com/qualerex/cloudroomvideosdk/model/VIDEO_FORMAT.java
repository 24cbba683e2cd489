package com.qualerex.cloudroomvideosdk.model;

/** Pixel formats of custom video. */
public enum VIDEO_FORMAT {
    VFMT_YUV420P, VFMT_ARGB32;

    public int value() {
        return ordinal();
    }
}
