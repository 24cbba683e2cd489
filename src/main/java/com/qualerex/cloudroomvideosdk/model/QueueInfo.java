package com.qualerex.cloudroomvideosdk.model;

/** A service queue. */
public class QueueInfo {
    public int queID;
    public String name;
}
