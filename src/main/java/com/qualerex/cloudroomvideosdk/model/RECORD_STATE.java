package com.qualerex.cloudroomvideosdk.model;

/** A recording's state. */
public enum RECORD_STATE {
    NO_RECORD, STARTING, RECORDING, PAUSED, STOPPING
}
