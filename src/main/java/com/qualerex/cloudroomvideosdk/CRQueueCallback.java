/*
 * Listener base for queue events: setup, start and stop results with an error code and cookie,
 * plus status and queuing info changes. A subclass overrides only what it needs.
 */
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.QueueStatus;
import com.qualerex.cloudroomvideosdk.model.QueuingInfo;

/** The queue's events; every method does nothing until overridden. */
public class CRQueueCallback {
    public void initQueueDatRslt(CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
    }

    public void queueStatusChanged(QueueStatus queStatus) {
    }

    public void startQueuingRslt(CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
    }

    public void stopQueuingRslt(CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
    }

    public void queuingInfoChanged(QueuingInfo queuingInfo) {
    }
}
