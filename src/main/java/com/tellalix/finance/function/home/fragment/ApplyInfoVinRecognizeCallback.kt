/*
 * After the user picks photos, it shows a loading dialog and runs VIN recognition on a photo. The
 * recognized text goes into the car VIN field.
 */
package com.tellalix.finance.function.home.fragment

import android.widget.EditText
import com.cc.ocr.yunmai.OcrUtils
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R

class ApplyInfoVinRecognizeCallback(private val fragment: ApplyInfoFragment) : SelectCallback() {
    override fun onResult(photos: java.util.ArrayList<Photo>?, paths: java.util.ArrayList<String>?, isOriginal: Boolean) {
        LoadingDialog.showLoadingDialog(fragment.loanActivity, "", true)
        // Only the first selected photo is read. Other photos and the paths list are ignored.
        OcrUtils.recognizeVIN(fragment.loanActivity, photos!![0].path, {
            fragment.requireView().findViewById<EditText>(R.id.et_car_vin).setText(it)
        })
    }
}
