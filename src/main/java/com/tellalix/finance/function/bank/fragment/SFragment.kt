/*
 * A simple fragment that uses fragment_car_info_new as its layout and turns the immersion bar off.
 * In initView it writes fixed text into the tv_energy_type view, which it finds through
 * requireView.
 */
package com.tellalix.finance.function.bank.fragment

import android.view.View
import android.widget.TextView

import com.tellalix.common.base.BaseFragment
import com.tellalix.finance.R

class SFragment :BaseFragment() {
    override fun getPageName(): String {
        return "dddddddddd"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_car_info_new
    }

    override fun isImmersionBarEnabled(): Boolean {
        return false
    }

    override fun initView(view: View?) {
        requireView().findViewById<TextView>(R.id.tv_energy_type).text="111111111"
    }
}
