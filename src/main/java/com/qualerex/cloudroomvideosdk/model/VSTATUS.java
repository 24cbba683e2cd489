package com.qualerex.cloudroomvideosdk.model;

/** A member's camera state. */
public enum VSTATUS {
    VUNKNOWN, VNULL, VCLOSE, VOPEN, VOPENING
}
