package com.elnoria.hschefu.shop.base

import android.app.Activity
import android.widget.Toast

/** A short toast at the bottom centre (the exit notice). */
fun Activity.cToast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}
