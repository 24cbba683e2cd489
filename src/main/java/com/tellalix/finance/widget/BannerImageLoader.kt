/*
 * Passes each banner path, of any type Glide's load accepts, to Glide for loading into the given
 * ImageView.
 */
package com.tellalix.finance.widget

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.youth.banner.loader.ImageLoader

/**
 * 轮播图的图片加载：图片地址（或资源）交给 Glide 放进当前页的 ImageView。
 */
class BannerImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context).load(path).into(imageView)
    }
}
