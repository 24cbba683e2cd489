package com.qualerex.cloudroomvideosdk.model;

/** Where the user waits in a queue: the queue, the place and the seconds waited. */
public class QueuingInfo {
    public int queID;
    public int position;
    public int queuingTime;
}
