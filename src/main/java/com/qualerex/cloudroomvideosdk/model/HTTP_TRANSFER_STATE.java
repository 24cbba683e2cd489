package com.qualerex.cloudroomvideosdk.model;

/** An HTTP transfer's state. */
public enum HTTP_TRANSFER_STATE {
    HTTP_TRANSFER_NULL, HTTP_TRANSFERING, HTTP_TRANSFERED
}
