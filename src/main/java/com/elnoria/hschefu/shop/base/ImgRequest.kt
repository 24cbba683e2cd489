package com.elnoria.hschefu.shop.base

import android.net.Uri

/**
 * Fields are mutable and nullable; equality compares all four, including started.
 */
data class ImgRequest(
    var imgUri: Uri?, var imagePath: String?, var imageName: String?, var started: Boolean
)
