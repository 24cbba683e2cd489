/*
 * Activity that only supplies its order-detail layout through getLayoutResource and adds no
 * behaviour of its own.
 */
package com.elnoria.hschefu.shop.activity

import android.os.Bundle

import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.base.BaseActivity

class OrderDetailActivityDeprecated : BaseActivity() {
    override fun getLayoutResource() = R.layout.activity_order_detail_deprecated

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
