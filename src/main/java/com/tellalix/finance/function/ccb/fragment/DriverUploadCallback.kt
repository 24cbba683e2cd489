/*
 * Receives the OSS upload result for the driving-licence photo. On success it hides the loading
 * dialog, shows the local file in image_upload_driver on the UI thread and stores the returned
 * path as applyInfo.driverLicense, which the next button requires. On failure it only hides the
 * dialog and logs.
 */
package com.tellalix.finance.function.ccb.fragment

import android.net.Uri
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.tellalix.common.utils.OSSUtil
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R

import java.io.File

class DriverUploadCallback(private val fragment: CCBApplyInfoFragment, private val imagePath: String) : OSSUtil.ossUploadCallBack {

    override fun onSuccess(imgPath: String?) {
        LoadingDialog.hideLoadingDialog()
        println("上传成功$imgPath")
        fragment.ccbActivity.runOnUiThread {

            Glide.with(fragment.ccbActivity).load(Uri.fromFile(File(imagePath))).into(fragment.view!!.findViewById<ImageView>(R.id.image_upload_driver))
        }

        fragment.ccbActivity.ccbApplyOrderVo.applyInfo.driverLicense = imgPath
    }

    override fun onProgress(pro: Int) {

    }

    override fun onFailure(msg: String?) {
        LoadingDialog.hideLoadingDialog()
        println("上传失败$msg")
    }
}
