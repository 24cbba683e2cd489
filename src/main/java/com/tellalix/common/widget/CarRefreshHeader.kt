/*
 * A SmartRefreshLayout header that inflates header_car_refresh into itself and swaps the images in
 * its iv_refreshing view. When the refresh animation starts, Glide loads img_car_refresh with
 * img_car_refresh1 as the placeholder. When the refresh finishes, img_car_refresh1 is loaded back.
 * The header translates with the content and ignores primary colors and horizontal drag. Its drag,
 * release and state callbacks are left empty.
 */
package com.tellalix.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.tellalix.common.R

/**
 * 自定义进场Header
 */
class CarRefreshHeader : LinearLayout,
    RefreshHeader {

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
        // Inflating with this view as the root attaches the layout's children to it, and the
        // findViewById calls in the animation callbacks depend on that.
        LayoutInflater.from(context).inflate(R.layout.header_car_refresh, this@CarRefreshHeader)
    }

    override fun getView(): View {
        return this@CarRefreshHeader
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }


    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {


    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        val options = RequestOptions()
            .placeholder(R.drawable.img_car_refresh1)
            .skipMemoryCache(true) // 不使用内存缓存加载
        Glide.with(context).load(R.drawable.img_car_refresh).apply(options)
            .into(findViewById<ImageView>(R.id.iv_refreshing))

    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {


    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {

    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {

        Glide.with(context).load(R.drawable.img_car_refresh1)
            .into(findViewById<ImageView>(R.id.iv_refreshing))
        // The return value is the delay in milliseconds that the layout waits before it closes the
        // header, so 0 means no delay.
        return 0
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {

    }


}
