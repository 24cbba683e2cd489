/*
 * Shows the main borrower's identity details and gathers them into an ApplyCarLoanVO. On view
 * setup it reads the cached user id and requests that user's real-name record through
 * Api.realName. A successful response fills both the on-screen fields and lvob. Tapping next hands
 * lvob to the host ApplyLoanActivity as its applyLoanBean.
 */
package com.tellalix.finance.function.home.fragment

import android.view.View
import com.google.gson.reflect.TypeToken
import com.tellalix.common.base.BaseFragment
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.utils.StringUtils
import com.tellalix.common.utils.ToastUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.ApplyLoanActivity
import com.tellalix.finance.function.home.bean.ApplyCarLoanVO
import com.tellalix.finance.network.Api
import kotlinx.android.synthetic.main.fragment_apply_loan.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import java.lang.reflect.Type

/**
 * 主贷申请页
 */

open class MainApplyFragment : BaseFragment() {

    /**
     * Set in initView by casting the host activity, so the fragment must be attached to an
     * ApplyLoanActivity.
     */
    lateinit var activity: ApplyLoanActivity

    val lvob = ApplyCarLoanVO()

    override fun getPageName() = "主贷人申请分期页"

    override fun getLayoutId() = R.layout.fragment_apply_loan

    override fun isImmersionBarEnabled(): Boolean {
        return false
    }

    override fun initView(view: View?) {
        activity = getActivity() as ApplyLoanActivity
        // Cached user id from the "SP_COOKIE" preferences
        val userId = (if (Collection::class.java.isAssignableFrom(String::class.java)) {
            val type: Type = object : TypeToken<String>() {}.type
            PreUtil("SP_COOKIE").getList<String>("user_id", type)
        } else {
            PreUtil("SP_COOKIE").getValue<String>("user_id", String::class, null)
        }) as String?
        Api
                .realName(userId ?: "")
                .request(activity, {
                    it?.let {
                        // Any other status, or a null body, leaves the form and lvob unchanged.
                        if (it.status == Api.OK && it.data != null) {
                            val bean = it.data
                            bean?.apply {
                                et_name.text = name
                                // The screen shows the encoded ID number, while lvob keeps the raw
                                // cardId.
                                et_id_number.text = StringUtils.idNumberEncode(cardId)
                                tv_time_start.text = certStartDate
                                tv_time_end.text = certEndDate
                                et_issuing_authority.text = issueDept
                                et_address.text = address
                                lvob.apply {
                                    this.name = bean.name
                                    this.cardId = bean.cardId
                                    this.certStartDate = bean.certStartDate
                                    this.certEndDate = bean.certEndDate
                                    this.issueDept = bean.issueDept
                                    this.address = bean.address
                                    // The two card image paths go only into lvob and are not shown
                                    // on screen.
                                    this.cardFacePath = bean.cardFacePath
                                    this.cardBackPath = bean.cardBackPath
                                }

                            }
                        }
                    }
                }, {
                    ToastUtil.toast(activity, it.message)
                })


        // If tapped before the response arrives, lvob is handed over with its fields still unset.
        tv_next.onClick {
            try {
                activity.applyLoanBean = lvob
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

}
