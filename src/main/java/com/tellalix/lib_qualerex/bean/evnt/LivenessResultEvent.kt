/*
 * Carries a liveness check's outcome, its request code and optional Base64 payload.
 */
package com.tellalix.lib_qualerex.bean.evnt

class LivenessResultEvent (
    var requestCode: Int,
    var isSuccess: Boolean,
    var base64: String?
)
