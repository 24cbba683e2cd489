package com.tellalix.model.event

import android.app.Activity

/**
 * Asks for the real-name check to start from this activity; AuthenSuccessEvent follows when it
 * passes.
 */
class StartAuthenEvent(val activity: Activity)
