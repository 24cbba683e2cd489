/*
 * Shows a short toast from a Context or an Activity, and an empty one when msg is null.
 */
package com.elnoria.hschefu.shop.base

import android.app.Activity
import android.content.Context
import android.widget.Toast

/** A short toast. */
fun TToast(context: Context, msg: String?) {
    Toast.makeText(context, msg ?: "", Toast.LENGTH_SHORT).show()
}

fun Activity.TToast(msg: String?) {
    TToast(this, msg)
}
