/*
 * Passes the path of the first picked photo to the fragment's onChosePhoto; a null or empty photo
 * list throws.
 */
package com.tellalix.finance.function.ccb.fragment

import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo

import java.util.ArrayList

class PhotoSelectCallback( private val fragment: CCBApplyInfoFragment) : SelectCallback() {
    override fun onResult(photos: ArrayList<Photo>?, paths: ArrayList<String>?, isOriginal: Boolean) {
        fragment.onChosePhoto(photos?.get(0)!!.path)
    }
}
