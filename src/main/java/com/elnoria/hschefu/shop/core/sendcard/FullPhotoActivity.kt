/*
 * Shows one image full screen: onCreate reads the "img" string extra and initView loads it through
 * ImageUtil.loadIma into full_image, or else sets that view from the loacalImg Uri. closeImg
 * finishes the activity.
 */
package com.elnoria.hschefu.shop.core.sendcard

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.R.id as ViewIds
import com.elnoria.hschefu.shop.base.BaseActivity
import com.elnoria.hschefu.shop.util.ImageUtil

class FullPhotoActivity : BaseActivity() {
    private var img: String? = null
    private var loacalImg: Uri? = null
    override fun getLayoutResource(): Int {
        return R.layout.activity_full_photo
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be read before initView, because initView picks between remote loading and the Uri
        // based on whether img is null.
        img = intent.getStringExtra("img")

        initView()
    }

    /**
     * The View parameter gives this the signature that a layout android:onClick handler needs.
     */
    fun closeImg(view: View) {
        finish()
    }

    private fun initView() {
        try {
            if (img != null) {
                ImageUtil.loadIma(
                    this,
                    img,
                    findViewById<View>(ViewIds.full_image) as ImageView,
                    ImageUtil.TYPE_1_5
                )
            } else {
                (findViewById<View>(ViewIds.full_image) as ImageView).setImageURI(loacalImg)
            }
        } catch (e: Exception) {
        }

    }
}
