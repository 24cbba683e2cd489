package com.qualerex.cloudroomvideosdk.model;

/** A member's microphone state. */
public enum ASTATUS {
    AUNKNOWN, ANULL, ACLOSE, AOPEN, AOPENING
}
