/*
 * Shows a bottom-anchored popup that dims the hosting Activity's window while it is open and
 * restores full opacity when it closes. The init block sets the animation, dismissal on outside
 * touch, a transparent background and the size. showPop darkens the window and then shows the
 * popup, and the overridden dismiss brightens the window again before closing.
 */
package com.tellalix.finance.widget

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.tellalix.finance.R
import org.jetbrains.anko.windowManager

class SelectDatePopupWindow(private val context: Context, popTitle: String, callback: (date: String) -> Unit) : PopupWindow(context) {
    var date: String = ""

    init {
        animationStyle = R.style.select_address_animation
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.transparent)))
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // The height is 80% of the default display's pixel height, so a 2000-pixel display gives
        // 1600.
        height = (context.windowManager.defaultDisplay.height * 0.8).toInt()
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

    }


    fun showPop(view: View) {
        try {
            val window = (context as Activity).window
            val attribute = window.attributes
            // Fades the whole Activity window to 20% opacity behind the popup; dismiss sets it
            // back to 1.0.
            attribute.alpha = 0.2f
            window.attributes = attribute
            showAtLocation(view, Gravity.BOTTOM, 0, 0)
        } catch (e: Exception) {
            // If the cast or showing fails, the alpha is reset so the Activity is not left dimmed;
            // the as? cast yields null instead of throwing again when context is not an Activity.
            e.printStackTrace()
            (context as? Activity)?.window?.let { w ->
                val lp = w.attributes
                lp.alpha = 1.0f
                w.attributes = lp
            }
        }

    }
    override fun dismiss() {
        // This cast is unconditional, so dismissing requires an Activity context; the alpha is
        // reset before super.dismiss closes the popup.
        val window = (context as Activity).window
        val attribute = window.attributes
        attribute.alpha = 1.0f
        window.attributes = attribute
        super.dismiss()
    }

}
