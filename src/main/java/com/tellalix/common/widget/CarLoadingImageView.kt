/*
 * An image view that starts loading the img_loading_car drawable through Glide as soon as it is
 * built. Every constructor calls init, so the image is set both when the view is created in code
 * and when it is inflated from XML.
 */
package com.tellalix.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.tellalix.common.R

/**
 * 自定义加载View
 */
class CarLoadingImageView : AppCompatImageView {

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    private fun init(context: Context) {
        Glide.with(context).load(R.drawable.img_loading_car).into(this@CarLoadingImageView)
    }
}
