/*
 * Loads a URL into an ImageView with Glide, with overloads taking a Context, Activity, Fragment or
 * View to scope the request. Each loadImage/loadImageWithDefault pair builds a RequestOptions and
 * can add a placeholder and a circle crop. It then applies the options to the request and targets
 * the receiver. The Context overloads resolve relative paths inline, while the other overloads
 * pass the URL through CheckUtil.checkResUrl. loadImageWithRadius rounds corners by a radius given
 * in dp.
 */
package com.tellalix.common.utils.exts

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.tellalix.common.R
import com.tellalix.common.network.env.EnvironmentHelper
import com.tellalix.common.utils.CheckUtil
import com.tellalix.common.utils.ScreenUtil

/**
 * ImageView 扩展函数
 */
/**
 * 加载图片
 */
fun ImageView.loadImage(context: Context, url: String?) = loadImage(context, url, false)

/**
 * 加载图片 (默认图)
 */
fun ImageView.loadImage(context: Context, url: String?, defaultImg: Int = R.drawable.img_default) =
    loadImageWithDefault(context, url, defaultImg, false)

/**
 * 加载图片
 */
fun ImageView.loadImage(context: Context, url: String?, isCircle: Boolean = false) {
    val imgUrl = if (url == null) {
        url
    } else {
        if (url.startsWith("http")) {
            url
        } else {
            EnvironmentHelper.resUrl + url
        }
    }
    val builder = Glide.with(context).load(imgUrl)
    val requestOptions = RequestOptions()

    // The crop is set on requestOptions before it is applied to the builder below, so it takes
    // effect on this load.
    if (isCircle) {
        requestOptions.circleCrop().autoClone()
    }

    builder.apply(requestOptions).into(this)
}

/**
 *加载默认图片
 */
fun ImageView.loadImageWithDefault(
    context: Context,
    url: String?,
    defaultImg: Int = R.drawable.img_default,
    isCircle: Boolean = false
) {
    val imgUrl = if (url == null) {
        url
    } else {
        if (url.startsWith("http")) {
            url
        } else {
            EnvironmentHelper.resUrl + url
        }
    }
    val builder = Glide.with(context).load(imgUrl)
    val requestOptions = RequestOptions()

    // The placeholder resource is shown in the view until the request delivers its image.
    requestOptions.placeholder(defaultImg)

    if (isCircle) {
        requestOptions.circleCrop().autoClone()
    }

    builder.apply(requestOptions).into(this)
}

/**
 * 加载图片
 */
fun ImageView.loadImage(context: Activity, url: String?) = loadImage(context, url, false)

/**
 * 加载图片 (默认图)
 */
fun ImageView.loadImage(context: Activity, url: String?, defaultImg: Int = R.drawable.img_default) =
    loadImageWithDefault(context, url, defaultImg, false)

/**
 *加载带圆角弧度的图片(单位 dp)
 */
fun ImageView.loadImageWithRadius(
    context: Context,
    url: String?,
    radius: Int
) {
    // The radius is converted from dp to pixels before RoundedCorners is built, so
    // loadImageWithRadius(ctx, url, 8) rounds by ScreenUtil.dp2px(8) pixels. No placeholder or
    // circle crop is applied here.
    Glide.with(context).load(CheckUtil.checkResUrl(url))
        .apply(RequestOptions.bitmapTransform(RoundedCorners(ScreenUtil.dp2px(radius)))).into(this)
}

/**
 * 加载图片
 */
fun ImageView.loadImage(context: Activity, url: String?, isCircle: Boolean = false) {
    val imgUrl = CheckUtil.checkResUrl(url)
    // Passing the Activity to Glide.with ties the request to that Activity's lifecycle rather than
    // to the application.
    val builder = Glide.with(context).load(imgUrl)
    val requestOptions = RequestOptions()

    if (isCircle) {
        requestOptions.circleCrop().autoClone()
    }

    builder.apply(requestOptions).into(this)
}

/**
 *加载默认图片
 */
fun ImageView.loadImageWithDefault(
    context: Activity,
    url: String?,
    defaultImg: Int = R.drawable.img_default,
    isCircle: Boolean = false
) {
    val imgUrl = CheckUtil.checkResUrl(url)
    val builder = Glide.with(context).load(imgUrl)
    val requestOptions = RequestOptions()

    requestOptions.placeholder(defaultImg)

    if (isCircle) {
        requestOptions.circleCrop().autoClone()
    }

    builder.apply(requestOptions).into(this)
}

/**
 * 加载图片
 */
fun ImageView.loadImage(context: Fragment, url: String?) = loadImage(context, url, false)

/**
 * 加载图片 (默认图)
 */
fun ImageView.loadImage(context: Fragment, url: String?, defaultImg: Int = R.drawable.img_default) =
    loadImageWithDefault(context, url, defaultImg, false)

/**
 * 加载图片
 */
fun ImageView.loadImage(context: Fragment, url: String?, isCircle: Boolean = false) {
    val imgUrl = CheckUtil.checkResUrl(url)
    // Passing the Fragment to Glide.with scopes the request to the Fragment's lifecycle, so it is
    // managed with that Fragment.
    val builder = Glide.with(context).load(imgUrl)
    val requestOptions = RequestOptions()

    if (isCircle) {
        requestOptions.circleCrop().autoClone()
    }

    builder.apply(requestOptions).into(this)
}

/**
 *加载默认图片
 */
fun ImageView.loadImageWithDefault(
    context: Fragment,
    url: String?,
    defaultImg: Int = R.drawable.img_default,
    isCircle: Boolean = false
) {
    val imgUrl = CheckUtil.checkResUrl(url)
    val builder = Glide.with(context).load(imgUrl)
    val requestOptions = RequestOptions()

    requestOptions.placeholder(defaultImg)

    if (isCircle) {
        requestOptions.circleCrop().autoClone()
    }

    builder.apply(requestOptions).into(this)
}

/**
 * 加载图片
 */
fun ImageView.loadImage(context: View, url: String?) = loadImage(context, url, false)

/**
 * 加载图片 (默认图)
 */
fun ImageView.loadImage(context: View, url: String?, defaultImg: Int = R.drawable.img_default) =
    loadImageWithDefault(context, url, defaultImg, false)

/**
 * 加载图片
 */
fun ImageView.loadImage(context: View, url: String?, isCircle: Boolean = false) {
    val imgUrl = CheckUtil.checkResUrl(url)
    // Passing a View to Glide.with lets Glide find the Fragment or Activity hosting that view and
    // scope the request to it.
    val builder = Glide.with(context).load(imgUrl)
    val requestOptions = RequestOptions()

    if (isCircle) {
        requestOptions.circleCrop().autoClone()
    }

    builder.apply(requestOptions).into(this)
}

/**
 *加载默认图片
 */
fun ImageView.loadImageWithDefault(
    context: View,
    url: String?,
    defaultImg: Int = R.drawable.img_default,
    isCircle: Boolean = false
) {
    val imgUrl = CheckUtil.checkResUrl(url)
    val builder = Glide.with(context).load(imgUrl)
    val requestOptions = RequestOptions()

    // The placeholder is set before the optional circle crop. Both end up in the same options
    // object passed to apply.
    requestOptions.placeholder(defaultImg)

    if (isCircle) {
        requestOptions.circleCrop().autoClone()
    }

    builder.apply(requestOptions).into(this)
}
