/*
 * Begins a photo pick for the iv_backa item, recording it as currentItem before opening the shared
 * photo helper.
 */
package com.tellalix.finance.function.home.fragment

import android.view.View
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.widget.CustomImageItem
import com.tellalix.finance.R
import com.tellalix.finance.utils.ApplyLoanUtils
import kotlinx.coroutines.experimental.CoroutineScope

/**
 * Must run while the fragment's view exists, because the !! lookup throws if it is null.
 */
fun InWarrantorApplyFragment.addMessageABack(scope: CoroutineScope, view: View?) {
    // The picked photo is shown in this item
    currentItem = this.view!!.findViewById<CustomImageItem>(R.id.iv_backa)
    // The cast fails unless the host is a BaseActivity; callbacka also serves the iv_fronta pick.
    ApplyLoanUtils.getPhoto(activity as BaseActivity, R.layout.layout_shoot_bg, callbacka) {
        imageType = it
    }
}
