/*
 * Constants run from VSIZE_SZ_128 to VSIZE_SZ_720, so comparing ordinals compares sizes.
 */
package com.qualerex.cloudroomvideosdk.model;

/** Video sizes, smallest first. */
public enum VIDEO_SIZE_TYPE {
    VSIZE_SZ_128, VSIZE_SZ_160, VSIZE_SZ_256, VSIZE_SZ_320, VSIZE_SZ_360, VSIZE_SZ_400, VSIZE_SZ_480, VSIZE_SZ_576, VSIZE_SZ_720
}
