package com.qualerex.cloudroomvideosdk.model;

/** A mixer's state. */
public enum MIXER_STATE {
    NULL, STARTING, RUNNING, PAUSED, STOPPING
}
