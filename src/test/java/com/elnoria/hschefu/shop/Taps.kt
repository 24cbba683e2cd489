package com.elnoria.hschefu.shop

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** Taps the shown view with this text (e.g. a button that calls its screen by android:onClick, or a list row). */
fun View.tap(text: String) {
    fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    find(this)!!.performClick()
}
