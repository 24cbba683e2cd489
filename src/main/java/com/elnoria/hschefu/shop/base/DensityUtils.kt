/*
 * Converts between dp, sp and pixels and reads screen sizes, mostly from the system display
 * metrics, and sets a camera picture size. The functions keep no state; setPictureSize reads the
 * camera's parameters, changes the size and writes them back.
 */
package com.elnoria.hschefu.shop.base

import android.content.Context
import android.content.res.Resources
import android.hardware.Camera
import android.util.Log
import android.util.TypedValue

/**
 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
 */
fun dip2px(context: Context, dpValue: Float): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, Resources.getSystem().displayMetrics).toInt()
}

/**
 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
 */
fun px2dip(pxValue: Float): Int {
    val scale = Resources.getSystem().displayMetrics.density
    // Adding 0.5 before truncating rounds to nearest: 7 px at density 2.0 gives 3.5 + 0.5, so 4.
    return (pxValue / scale + 0.5f).toInt()
}

fun px2sp(pxValue: Float): Int {
    val fontScale = Resources.getSystem().displayMetrics.scaledDensity
    return (pxValue / fontScale + 0.5f).toInt()
}

fun sp2px(spValue: Float): Int {
    val fontScale = Resources.getSystem().displayMetrics.scaledDensity
    return (spValue * fontScale + 0.5f).toInt()
}


fun getDialogW(aty: Context): Int {
    val dm = aty.resources.displayMetrics
    return dm.widthPixels - 100
}


fun screenW(): Int {
    return Resources.getSystem().displayMetrics.widthPixels
}

fun screenH(): Int {
    return Resources.getSystem().displayMetrics.heightPixels
}

/**
 * 选择宽度与期望宽度相同的拍照尺寸，找不到时使用宽度最大的尺寸
 */
fun setPictureSize(camera: Camera, newWidth: Int? = 2048, newHeight: Int? = 1536) {
    val parameters = camera.parameters
    val sizes = parameters.supportedPictureSizes // 获取所有支持的尺寸
    val wantWith = newWidth ?: Resources.getSystem().displayMetrics.widthPixels
    // An exact width match wins; failing that, whichever end of the list has the larger width is
    // taken.
    val index =
        sizes.indices.find { Log.i("size", "$it=========w====${sizes[it].width}==h==${sizes[it].height}");Math.abs(wantWith - sizes[it].width) == 0 } //查找符合条件的下标
            ?: if (sizes[0].width > sizes.last().width) 0 else sizes.lastIndex
    Log.e("size", "$index===========")
    parameters.setPictureSize(sizes[index].width, sizes[index].height) // 把camera.size赋值到parameters
    // The new size applies only once the parameters are set back on the camera.
    camera.parameters = parameters
}
