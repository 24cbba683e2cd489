/*
 * Explains in the shared notice layout that only a card of the verified user can be bound; its
 * single button dismisses, and with no arguments or state nothing needs restoring on recreation.
 */
package com.tellalix.finance.widget.pa

import android.app.DialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tellalix.finance.R
import com.tellalix.finance.widget.showNotice

/**
 * 持卡人说明：只能绑定认证用户本人的银行卡。
 */
class CardHolderExplainDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_finance_notice, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.showNotice("持卡人说明", "为了保护账户资金安全，只能绑定认证用户本人的银行卡。", null, {}, "知道了") { dismiss() }
    }
}
