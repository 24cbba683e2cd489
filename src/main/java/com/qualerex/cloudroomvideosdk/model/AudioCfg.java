package com.qualerex.cloudroomvideosdk.model;

/** Data the engine fills; the app names the type only. */
public class AudioCfg {
}
