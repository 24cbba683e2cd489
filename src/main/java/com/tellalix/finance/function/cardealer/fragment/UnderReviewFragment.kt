/*
 * Shows one car shop's stored details read-only. initView takes the shop id and state from the
 * fragment arguments. initData then requests the shop from Api.carShopInfo, and updateView copies
 * the fields into the layout's text views and loads the certificate and optional license images
 * with Glide. The request uses whatever mCarShopId holds when initData runs.
 */
package com.tellalix.finance.function.cardealer.fragment

import android.view.View

import com.bumptech.glide.Glide
import com.tellalix.common.base.BaseFragment
import com.tellalix.common.network.request
import com.tellalix.finance.R
import com.tellalix.finance.function.cardealer.bean.CarShopVo
import com.tellalix.finance.network.Api
import kotlinx.android.synthetic.main.fragment_under_review.*

class UnderReviewFragment : BaseFragment() {


    var mCarShopId: Int = 0
    // Only the value 5 changes the view, by showing tvHint.
    var mState : Int = 4

    override fun getPageName(): String {
        return "我是车商"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_under_review
    }

    override fun isImmersionBarEnabled(): Boolean {
        return false
    }

    override fun initData() {
        super.initData()
        getCarShop()

    }

    private fun setListener() {

    }

    private fun getCarShop() {
        request(
            Api.carShopInfo(mCarShopId),
            this
        ) {
            // A null response is ignored, so the views keep their inflated content.
            if (it != null) {
                updateView(it)
            }
        }
    }

    private fun updateView(bean: CarShopVo) {
        tvCompanyName.text = bean.carShopName
        // The address is the three parts joined with no separator.
        tvCompanyAddress.text = bean.province + bean.city + bean.area
        tvContactName.text = bean.contactsName
        tvContactPhone.text = bean.contactsMobile
        tvContactWeChat.text = bean.contactsWechat
        tvBankCardOwnerName.text = bean.payee
        tvBankCardNum.text = bean.bankNumber
        tvBankName.text = bean.bankName
        tvBindMobilNum.text = bean.bankMobile
        tvCompanyAddressDetail.text = bean.carShopAdr
        Glide.with(this)
            .load(bean.businessCertificate)
            .into(ivPhoto)
        // The license row appears only when a license URL exists; otherwise GONE removes it from
        // the layout.
        if (!bean.businessLicense.isNullOrEmpty()){
            llBusinessLicense.visibility=View.VISIBLE
            Glide.with(this)
                .load(bean.businessLicense)
                .into(ivbl)
            }else{
                llBusinessLicense.visibility=View.GONE
            }
    }

    override fun initView(view: View?) {
        // When arguments is null, both fields keep their defaults.
        arguments?.run {
            // Bundle.getInt returns 0 for a missing key, so a missing state turns the default 4
            // into 0.
            mCarShopId = getInt("shop")
            mState = getInt("state")
            if(mState == 5){
                tvHint.visibility = View.VISIBLE
            }
        }
        setListener()
    }

}
