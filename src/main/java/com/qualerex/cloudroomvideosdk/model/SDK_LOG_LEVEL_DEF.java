package com.qualerex.cloudroomvideosdk.model;

/** The SDK's log levels. */
public enum SDK_LOG_LEVEL_DEF {
    SDKLEVEL_DEBUG, SDKLEVEL_INFO, SDKLEVEL_WARN, SDKLEVEL_ERR
}
