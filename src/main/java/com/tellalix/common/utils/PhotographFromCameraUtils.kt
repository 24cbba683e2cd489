/*
 * Starts the camera or the gallery from a fragment, so the result arrives in that fragment's
 * onActivityResult under request code 3001 or 3002. showPhotoSelect offers a two-item dialog when
 * both are allowed and otherwise starts the one allowed. takePhoto makes a new file and records
 * its path in photoPath for reading once the result comes back. A missing app is reported with a
 * toast instead of throwing.
 */
package com.tellalix.common.utils

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Environment
import android.provider.MediaStore
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import java.io.File

/**
 * 拍照或从相册选图，结果回到 fragment 的 onActivityResult。
 */
object PhotographFromCameraUtils {

    /**
     * 拍照的请求码；照片写到 getExternalFilesDir(Pictures)/photo_<时间>.jpg
     */
    private const val REQUEST_CAMERA = 3001

    /**
     * 相册的请求码；选中的图片在 data.data
     */
    private const val REQUEST_ALBUM = 3002

    /**
     * 最近一次拍照的输出文件路径；相机未写入文件时为 null
     */
    var photoPath: String? = null
        private set

    /**
     * 弹出"拍照 / 从相册选择"。With only one of camera or album allowed, that one starts at once
     * without the choice.
     */
    fun showPhotoSelect(camera: Boolean, fragment: Fragment, album: Boolean) {
        // Nothing happens when the fragment has no context, or when both flags are false.
        val context = fragment.context ?: return
        when {
            camera && album -> AlertDialog.Builder(context)
                .setItems(arrayOf("拍照", "从相册选择")) { dialog, which ->
                    dialog.dismiss()
                    // Index 0, the first item, takes a photo; any other index opens the album.
                    if (which == 0) takePhoto(fragment) else pickPhoto(fragment)
                }
                .show()
            camera -> takePhoto(fragment)
            album -> pickPhoto(fragment)
        }
    }

    private fun takePhoto(fragment: Fragment) {
        val context = fragment.context ?: return
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        val file = File(dir, "photo_${System.currentTimeMillis()}.jpg")
        // Cleared first, so a file that cannot be shared through the provider never leaves an
        // earlier path behind.
        photoPath = null
        try {
            // The authority is the package name plus .fileprovider and must match the provider
            // declared for the app; the content URI lets the camera app write the file without
            // access to the path itself.
            val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            photoPath = file.absolutePath
            // The camera app needs write access to store the photo through the URI.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } catch (e: IllegalArgumentException) {
            // The provider does not share this folder: the camera then returns a thumbnail in
            // the result's "data" extra instead.
            e.printStackTrace()
        }
        start(fragment, intent, REQUEST_CAMERA)
    }

    private fun pickPhoto(fragment: Fragment) {
        val intent = Intent(Intent.ACTION_PICK)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        start(fragment, intent, REQUEST_ALBUM)
    }

    private fun start(fragment: Fragment, intent: Intent, requestCode: Int) {
        try {
            fragment.startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            fragment.context?.let { ToastUtil.toast(it, "没有可用的应用") }
        }
    }
}
