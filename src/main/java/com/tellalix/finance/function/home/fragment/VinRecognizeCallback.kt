/*
 * Handles the photo picker's result by showing a loading dialog and passing the first picked
 * photo's path to the VIN OCR. The recognized text goes into the fragment's frame-number field,
 * where VinTextWatcher checks it.
 */
package com.tellalix.finance.function.home.fragment

import android.widget.EditText
import com.cc.ocr.yunmai.OcrUtils
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R

/**
 * VIN识别
 */
class VinRecognizeCallback(private val fragment: SpbcCarInfoOldFragment) : SelectCallback() {
    override fun onResult(photos: java.util.ArrayList<Photo>?, paths: java.util.ArrayList<String>?, isOriginal: Boolean) {
        LoadingDialog.showLoadingDialog(fragment.activity_2, "", true)
        // Only the first photo is read, and the !! throws when the list is null.
        OcrUtils.recognizeVIN(fragment.activity_2, photos?.get(0)!!.path,
                { vin: String ->
                    fragment.requireView().findViewById<EditText>(R.id.et_car_frame_number).setText(vin)
                })
    }
}
