/*
 * Lets the user pick a loan channel inside ApplyLoanActivity and opens the application screen for
 * that channel. initView loads the user's real-name record into commonBean and shows it, then
 * getChannels fills the channel list for the host's chexzId. When the user presses next, the
 * fields for the selected channel are copied from commonBean into that channel's bean. psbDict
 * then gets the channel's dictionary, from the PreUtil cache or from Api.dict, and toApply starts
 * the matching activity with the bean and the dictionary.
 */
package com.tellalix.finance.function.home.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tellalix.common.base.BaseFragment
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.utils.StringUtils
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.ccb.ApplyLoanCCBActivity
import com.tellalix.finance.function.home.activity.ApplyLoanActivity
import com.tellalix.finance.function.home.activity.ApplyLoanICBCActivity
import com.tellalix.finance.function.home.activity.ApplyLoanSPBCActivity
import com.tellalix.finance.function.home.bean.ApplyCarLoanVO
import com.tellalix.finance.function.kaiyuan.KYApplyInfoActivity
import com.tellalix.finance.function.kaiyuan.adpter.ChannelAdapter
import com.tellalix.finance.function.xhg.ElementsNHGActivity
import com.tellalix.finance.function.xhg.bean.ApplyLoanNHGBean
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.UserInfoUtil
import com.tellalix.model.ApplyLoanPSBCBean
import com.tellalix.model.ApplyLoanPSBCOsBean
import com.tellalix.model.CommonBean
import com.tellalix.model.StaticUserInfo
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class ApplyBankChooseFragment : BaseFragment() {


    companion object {
        /**
         * The arguments are set on the fragment before it is returned, so the platform keeps them
         * when it recreates the fragment.
         */
        fun newInstance(args: Bundle): ApplyBankChooseFragment {
            val fragment = ApplyBankChooseFragment()

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set in initView by casting the host activity, so this fragment can only be hosted by an
     * ApplyLoanActivity; any other host throws there.
     */
    lateinit var applyActivity: ApplyLoanActivity
    /**
     * Stays null until realName answers with status OK and non-null data; the channel branches
     * skip copying identity fields while it is null.
     */
    var commonBean: CommonBean? = null
    /**
     * Holds the dictionary for the channel last passed to psbDict, and it is handed to every
     * target activity.
     */
    var applyLoanPSBCOsBean: ApplyLoanPSBCOsBean? = null
    /**
     * The channel beans are created once per fragment: lvob serves channels 1 and 12, spob serves
     * 7 and loanBean serves 8, so fields copied on an earlier click persist.
     */
    val lvob: ApplyCarLoanVO = ApplyCarLoanVO()
    var spob: ApplyLoanPSBCBean = ApplyLoanPSBCBean()
    var loanBean: ApplyLoanNHGBean = ApplyLoanNHGBean()

    /**
     * Assigned by getChannels at the end of initView, before the next-button handler that reads it
     * can run.
     */
    lateinit var mAdapter: ChannelAdapter


    override fun getPageName(): String {
        return "选择渠道"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_apply_bankchoose
    }

    override fun isImmersionBarEnabled(): Boolean {
        return false
    }

    override fun initView(view: View?) {
        applyActivity = activity as ApplyLoanActivity
        // This only starts a refresh of StaticUserInfo; the realName call below reads "user_id"
        // from PreUtil and does not wait for it.
        if (StaticUserInfo.userId.isNullOrEmpty()) {
            UserInfoUtil.getUserInfo()
        }

        var userid = PreUtil.getValue<String>("user_id", null)
        // A missing stored id is sent as an empty string.
        Api.realName(userid ?: "").request(
            applyActivity,
            {
                if (it != null && it.status == Api.OK && it.data != null) {
                    commonBean = it
                    var bean = commonBean?.data
                    if (bean != null) {
                        getView()?.findViewById<TextView>(R.id.tv_Name)?.text = bean.name
                        // The card id is shown only after it passes through
                        // StringUtils.cnToEncode.
                        getView()?.findViewById<TextView>(R.id.tv_id_card)?.text =
                            StringUtils.cnToEncode(bean.cardId)
                    }
                }
            },
            { ToastUtil.toast(applyActivity, it.message) })

        requireView().findViewById<TextView>(R.id.tv_next).onClick {
            var channelCode = 0
            //            根据渠道code确认
            var channellogo: String? = null
            var channelname: String? = null
            // Takes the last selected item. The item listener keeps at most one selected, and with
            // none selected channelCode stays 0 and the else branch toasts.
            mAdapter.data.filter { it.selec }.forEach {
                channelCode = it.code
                channellogo = it.imgUrl
                channelname = it.name
            }
            // For example, if the selected item has code 7, spob.applyInfo is filled, psbDict(7)
            // runs, and toApply opens ApplyLoanSPBCActivity.
            when (channelCode) {
                // Codes 1 and 12 share the same flow; loanChannel records which of the two was
                // chosen.
                1, 12 -> {
                    var bean = commonBean?.data
                    if (bean != null) {
                        lvob.name = bean.name
                        lvob.cardId = bean.cardId
                        lvob.certStartDate = bean.certStartDate
                        lvob.certEndDate = bean.certEndDate
                        lvob.issueDept = bean.issueDept
                        lvob.address = bean.address
                        lvob.cardFacePath = bean.cardFacePath
                        lvob.cardBackPath = bean.cardBackPath
                        lvob.channelLogo = channellogo
                        lvob.channelName = channelname
                        lvob.chexzId = applyActivity.chexzId
                        lvob.loanChannel = channelCode
                    }
                    // psbDict runs even when commonBean is null, so the next screen opens with
                    // whatever lvob already held.
                    psbDict(channelCode)
                }
                7 -> {
                    var bean = commonBean?.data
                    if (bean != null) {
                        spob.applyInfo.name = bean.name
                        spob.applyInfo.cardId = bean.cardId
                        spob.applyInfo.certStartDate = bean.certStartDate
                        spob.applyInfo.certEndDate = bean.certEndDate
                        spob.applyInfo.issueDept = bean.issueDept
                        spob.applyInfo.address = bean.address
                        spob.applyInfo.nation = bean.nation
                        spob.applyInfo.sex = bean.sex
                        spob.applyInfo.chexzId = applyActivity.chexzId
                    }
                    psbDict(7)
                }
                8 -> {
                    var bean = commonBean?.data
                    if (bean != null) {
                        loanBean.name = bean.name
                        loanBean.cardId = bean.cardId
                    }
                    psbDict(8)
                }
                9 -> {
                    //建行
                    psbDict(9)
                }
                // Channel 10 skips the dictionary and opens only when commonBean has data;
                // otherwise the click does nothing.
                10 -> { //开元农商行
                    var bean = commonBean?.data
                    if (bean != null) {
                        applyActivity.startActivity<KYApplyInfoActivity>("bundle_idCard" to bean.cardId)
                    }
                }
                else -> ToastUtil.toast(applyActivity, "请选择${getPageName()}")
            }
        }
        getChannels()
    }

    fun getChannels() {
        mAdapter = ChannelAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_channel).adapter = mAdapter
        // A channel whose isOrder is false shows its message and leaves the selection unchanged;
        // any other tap clears every flag and selects only that item.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (mAdapter.getItem(position)?.isOrder == false) {
                ToastUtil.toast(applyActivity, mAdapter.getItem(position)?.isOrderMsg.toString())
            } else {
                mAdapter.data.forEach { s -> s.selec = false }
                mAdapter.getItem(position)?.selec = true
                mAdapter.notifyDataSetChanged()
            }
        }
        // A null response leaves the adapter empty, so no channel can be selected.
        Api.getChannels(applyActivity.chexzId).request(this, { channels ->
            channels?.let {
                mAdapter.setNewData(channels)
            }
        })
    }

    /**
     * Shows a loading dialog, then either uses the cached dictionary right away or waits for the
     * network before calling toApply.
     */
    fun psbDict(channel: Int) {
        LoadingDialog.showLoadingDialog(applyActivity)
        // Each channel has its own cache key, e.g. "dict7" for channel 7.
        val cachedDict = PreUtil.getValue<String>("dict${channel}", null)
        if (!cachedDict.isNullOrEmpty()) {
            applyLoanPSBCOsBean =
                Gson().fromJson(cachedDict, object : TypeToken<ApplyLoanPSBCOsBean>() {}.type)
            // For channel 7, a cached dictionary without PSBC_CONTACT_RELATION_TYPE is refetched,
            // and navigation waits for the fresh copy.
            if (channel == 7) {
                if (applyLoanPSBCOsBean?.PSBC_CONTACT_RELATION_TYPE == null) {
                    Api.dict(channel).request(applyActivity, {
                        applyLoanPSBCOsBean = it
                        PreUtil.setValue("dict${channel}", Gson().toJson(it))
                        toApply(channel)
                    }, { ToastUtil.toast(applyActivity, it.message) })
                    return
                }

            }

            // The cache is refreshed in the background while navigation goes ahead with the cached
            // value, so the fresh dictionary only reaches later calls.
            Api.dict(channel).request(applyActivity, {
                applyLoanPSBCOsBean = it
                PreUtil.setValue("dict${channel}", Gson().toJson(it))
            })
            // Navigates only if the cached JSON parsed into a non-null bean.
            if (applyLoanPSBCOsBean != null) toApply(channel)
        } else {
            // With no cache, navigation waits for the request, and a failure shows its message.
            Api.dict(channel).request(applyActivity, {
                applyLoanPSBCOsBean = it
                PreUtil.setValue("dict${channel}", Gson().toJson(it))
                toApply(channel)
            }, { ToastUtil.toast(applyActivity, it.message) })
        }
    }

    /**
     * Maps each channel code to its screen; any code not listed here, such as 10, starts nothing.
     */
    fun toApply(channel: Int){
        when (channel) {
            1, 12 -> applyActivity.startActivity<ApplyLoanICBCActivity>(
                "appcarloanVO" to lvob,
                "applyLoanOsBean" to applyLoanPSBCOsBean
            )
            7 -> applyActivity.startActivity<ApplyLoanSPBCActivity>(
                "applyLoanPSBCBean" to spob,
                "applyLoanPSBCOsBean" to applyLoanPSBCOsBean
            )
            8 -> applyActivity.startActivity<ElementsNHGActivity>(
                "applyLoanPSBCOsBean" to applyLoanPSBCOsBean,
                "applyLoanBean" to loanBean
            )
            // Channel 9 passes only the dictionary, since no channel bean was filled for it.
            9 -> applyActivity.startActivity<ApplyLoanCCBActivity>("applyLoanPSBCOsBean" to applyLoanPSBCOsBean)
        }
    }
}
