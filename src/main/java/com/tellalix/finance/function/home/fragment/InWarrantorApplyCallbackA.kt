/*
 * Receives the photo picker's result and passes the first chosen photo, wrapped as a File, to the
 * fragment's onChosePhoto.
 */
package com.tellalix.finance.function.home.fragment

import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import java.io.File

class InWarrantorApplyCallbackA(private val fragment: InWarrantorApplyFragment) : SelectCallback() {
    override fun onResult(photos: java.util.ArrayList<Photo>?, paths: java.util.ArrayList<String>?, isOriginal: Boolean) {
        // Any later photos, the paths list and isOriginal are ignored.
        fragment.onChosePhoto(File(photos!![0].path))
    }
}
