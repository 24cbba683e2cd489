package com.tellalix.model.event

import android.app.Activity

/**
 * Asks for real-name authentication to start from this activity (the screen recording and the
 * authentication return to it); the main screen handles it and posts AuthenSuccessEvent on success.
 */
class StartAuthenEvent(val activity: Activity)
