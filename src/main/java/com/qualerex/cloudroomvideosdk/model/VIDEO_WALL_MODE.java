package com.qualerex.cloudroomvideosdk.model;

/** The layout of the video wall. */
public enum VIDEO_WALL_MODE {
    VLO_1v1_M, VLO_WALL2_M, VLO_WALL4_M
}
