/*
 * Glide target that sets an ImageView's width from the loaded bitmap and then shows it. For code
 * 12 the width keeps the bitmap's aspect ratio at a 25dp height; for any other code the width is
 * fixed at 25dp. Height is never changed.
 */
package com.tellalix.finance.utils

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.tellalix.common.utils.ScreenUtil

class OrderImageTarget(var view: ImageView, var code: Int) : SimpleTarget<Bitmap>() {


    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val params = view.layoutParams
        if (code == 12) {
            val dheight = resource.height
            val dwidth = resource.width
            // For example, a 200x100 bitmap with dp2px(25) = 75 gives a scale of 100/75 ≈ 1.33 and
            // a width of 150.
            val scal = dheight.toFloat() / ScreenUtil.dp2px(25)
            val w = dwidth / scal
            params.width = w.toInt()
        } else params.width = ScreenUtil.dp2px(25)
        view.layoutParams = params
        view.setImageBitmap(resource)
    }


}
