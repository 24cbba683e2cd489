/*
 * Shows one loan's details and sends the user to whatever step the loan needs next. The loan id
 * comes from the "loanId" extra, or from a deep link's orderId query parameter when that extra is
 * missing. getData fetches the detail, caches its node state, channel and ids in fields, and
 * decides which views and which action button appear. The action button branches on the cached
 * channel and stage, and the channel list routes through psbDict, which loads a dictionary with
 * Api.dict before opening a channel-specific screen. EventBus events call initView again, which
 * rebinds the listeners and refetches the detail.
 */
package com.tellalix.finance.function.my.activity

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.common.base.CommonManagerActivity
import com.tellalix.common.network.env.EnvironmentHelper
import com.tellalix.common.network.request
import com.tellalix.common.utils.ScreenUtil
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.utils.exts.loadImage
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.common.widget.decoration.HorizontalDividerItemDecoration
import com.tellalix.estages.EstagesResultEvent
import com.tellalix.estages.EstagesUtils
import com.tellalix.finance.R
import com.tellalix.finance.function.ccb.ApplyLoanCCBActivity
import com.tellalix.finance.function.home.activity.ApplyLoanICBCActivity
import com.tellalix.finance.function.home.activity.ApplyLoanSPBCActivity
import com.tellalix.finance.function.kaiyuan.KYApplyInfoActivity
import com.tellalix.finance.function.my.adater.ChannleDetailAdapter
import com.tellalix.finance.function.my.adater.PeopleAdapter
import com.tellalix.finance.function.my.bean.LoanDetailBean
import com.tellalix.finance.function.my.bean.NodeEnum
import com.tellalix.finance.function.pa.model.BankSucess
import com.tellalix.finance.function.xhg.ElementsNHGActivity
import com.tellalix.finance.function.xhg.RepaymentBankBindActivity
import com.tellalix.finance.network.Api
import com.tellalix.lib_qualerex.bean.FacePeople
import com.tellalix.lib_qualerex.ui.activity.FaceStartActivity
import com.tellalix.model.ApplyLoanPSBCOsBean
import com.tellalix.model.ChannelsBean
import com.tellalix.model.StaticUserInfo
import com.tellalix.model.event.AuthorizationAddressEvent
import com.tellalix.model.event.LoanDetailEvent
import com.tellalix.model.util.IMUtils
import kotlinx.android.synthetic.main.activity_applying_loan_detail_yc.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.setTextColorResource
import org.jetbrains.anko.startActivity

class ApplyingLoanDetailYcActivity : CommonManagerActivity(R.layout.activity_applying_loan_detail_yc) {

    //贷款详情
    var loanDetailBean: LoanDetailBean? = null
    /**
     * Lender list shown in rv_sg; a child click starts face signing for that FacePeople.
     */
    lateinit var adapter: PeopleAdapter

    /**
     * Stays 0 when neither the extra nor orderId gives a number; getData still sends the request
     * with 0.
     */
    var loanId: Int = 0
    /**
     * Copied from the detail in getData and read by the action button and by psbDict; it is 0
     * until the first response arrives.
     */
    var mNodeState: Int = 0
    //渠道
    var mloanChannel: Int = 0
    /**
     * Only startEStageSign reads massurerNo, micbcBaseId and lrId; they are filled from the detail
     * in getData.
     */
    private var massurerNo: Any? = null
    private var micbcBaseId: Long? = null
    /**
     * Passed to RepaymentBankBindActivity when the channel is 8.
     */
    var mextUserId: String? = null
    private var lrId: Long? = null
    /**
     * 获取intent参数
     */
    override fun getIntentExtras() {
        super.getIntentExtras()
        // A nonzero extra wins; otherwise orderId is parsed, so "?orderId=123" gives 123, while
        // "abc" or a missing parameter gives 0.
        loanId = intent.getIntExtra("loanId", 0)
        if (loanId == 0) {
            var uri = getIntent().data
            if (uri != null) {
                var orderId = uri.getQueryParameter("orderId")
                loanId = orderId?.toIntOrNull() ?: 0
            }
        }
    }

    /**
     * Only the deep-link path here calls getData; a new intent that carries just the loanId extra
     * updates the field without refetching.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        loanId = intent.getIntExtra("loanId", 0)
        if (loanId == 0) {
            val uri = intent.data
            if (uri != null) {
                val orderId = uri.getQueryParameter("orderId")
                if (!orderId.isNullOrEmpty()) {
                    try {
                        // An empty orderId skips this, and a non-numeric one throws inside toInt,
                        // which is swallowed, so loanId stays 0 and nothing is fetched.
                        loanId = orderId.toInt()
                        getData()
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    /**
     * Can run many times, because event handlers call it; each run builds new adapters and
     * listeners and ends with getData.
     */
    override fun initView() {
        // Hidden until getData decides whether this loan has an action.
        tvGoImmediately.visibility = View.GONE
        adapter = PeopleAdapter()
        adapter.setOnItemChildClickListener { adapter1: BaseQuickAdapter<Any, BaseViewHolder>, _: View, position: Int ->
            startSignal(adapter1.data[position] as FacePeople)
        }
        mAdapter = ChannleDetailAdapter()
        rv_channel.adapter = mAdapter
        // A transparent 20dp divider works as spacing; the count check keeps repeated initView
        // calls from stacking decorations.
        if (rv_channel.itemDecorationCount == 0) rv_channel.addItemDecoration(HorizontalDividerItemDecoration.Builder(this).size(ScreenUtil.dp2px(20)).color(resources.getColor(R.color.transparent)).build())

        mAdapter.setOnItemClickListener { adapter, view, position->
            mAdapter.getItem(position)?.apply {
                // Channels whose isOrder is false show their isOrderMsg text and never reach
                // psbDict.
                if(!this.isOrder){
                    toast(this.isOrderMsg.toString())
                    return@setOnItemClickListener
                }
            }
            // The channel's code is used as the channel number that psbDict routes on.
            psbDict(mAdapter.getItem(position)!!.code, mAdapter.getItem(position))
        }

        if (rv_sg.itemDecorationCount == 0) rv_sg.addItemDecoration(HorizontalDividerItemDecoration.Builder(this).size(ScreenUtil.dp2px(18)).color(resources.getColor(R.color.transparent)).build())
        rv_sg.adapter = adapter

        // Checks run in order and the first match returns, so for channel 1 e-signing wins over
        // deposit payment, then loan confirmation, then re-applying.
        tvGoImmediately.setOnClickListener {
            when (mloanChannel) {
                10 -> {
                    // Channel 10 acts only when nodeState is 4.
                    if (mNodeState == 4) {
                        startActivity<KYApplyInfoActivity>("bundle_orderId" to loanId)
                    }
                }
                //汽车金融
                1 -> {
                    // Same condition that makes getData label the button with eStageSign.
                    if (loanDetailBean?.stepNode == NodeEnum._1.code && loanDetailBean?.nodeState == 3) {
                        startEStageSign()
                        return@setOnClickListener
                    }
                    if (loanDetailBean?.stepNode == NodeEnum._15.code && loanDetailBean?.nodeState == 1) {
                        // Example: preStoreOrderNo "A1" and loanId 5 give allpayPager + "A1_2_5".
                        var url = "${EnvironmentHelper.allpayPager}${loanDetailBean?.preStoreOrderNo}_2_${loanId}"
                        Log.e("pp", "===" + url)
                        var intent =
                            Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        // A null resolveActivity means no installed app handles the URL, so the
                        // user is asked to install Alipay.
                        if (intent.resolveActivity(packageManager) == null) {
                            toast("请安装支付宝")
                        } else {
                            startActivity(intent)
                        }
                        return@setOnClickListener
                    }
                    if (loanDetailBean?.stepNode == NodeEnum._220.code && loanDetailBean?.nodeState == 1) {//审理完成 待提交放款申请
                        startActivity<AmountConfirmationActivity>("loanId" to loanId)
                        return@setOnClickListener
                    }
                    if (mNodeState == 4) {
                        // With nodeState 4, psbDict for channel 1 goes through queryApplyLoan and
                        // so reopens the existing application.
                        psbDict(1, null)
                    }
                }
                //蚂蚁金服
                7 -> {
                    openAlipay()
                }
                8 -> {
                    // The loan id is passed under the "lrId" key.
                    startActivity<RepaymentBankBindActivity>("lrId" to loanId,"extUserId" to mextUserId)
                }
            }
        }
        getData()

    }

    lateinit var mAdapter: ChannleDetailAdapter
    fun getData() {
        // Has separate success and failure callbacks; a null body shows the empty state and leaves
        // every cached field as it was.
        request(Api.loanDetail(loanId), this, {
            if (it == null) {
                showEmpty()
                return@request
            } else {
                showContent()
            }
            loanDetailBean = it
            micbcBaseId = it.icbcBaseId
            massurerNo = it.assurerNo
            mNodeState = it.nodeState
            mloanChannel = it.loanChannel
            lrId = it.id.toLong()
            mextUserId = it.extUserId
            // The listener captures this response, so the progress page gets the detail loaded
            // last.
            layout_Node.setOnClickListener { _ ->
                startActivity<LoanProgressActivity>("loanDetailBean" to it)
            }
            tv_loan_name.text = if (it.carModel == null) "具体车型待确认" else it.carModel //车型
            iv_icon.loadImage(this, it.channelLogo)
            tv_channelName.text = it.channelName
            // A null or empty amount is shown as "0".
            tv_loan_count.text = if (it.loanAmount.isNullOrEmpty()) "0" else it.loanAmount //贷款金额
            // Channel 10 shows the number of months with its own hint; the other channels show the
            // monthly payment.
            if (it.loanChannel == 10) {//分期付款不一样
                tv_loan_month_payment.text = it.loanMonth.toString()
                tv_loan_month_payment_hint.text = resources.getString(R.string.loan_month_payment_hint)
            } else {
                tv_loan_month_payment.text = it.monthPayment.toString()
            }
            if (it.loanChannel == 1) {
                // For channel 1, stages with a code below NodeEnum._50 use the _yx hint text.
                if (it.stepNode < NodeEnum._50.code) {
                    tv_loan_amout_hint.text = getString(R.string.loan_amout_hint_yx)
                } else {
                    tv_loan_amout_hint.text = getString(R.string.loan_amout_hint)
                }
            }
            // Channel 12 hides the whole bottom section, so neither progress nor the action button
            // appears.
            if (mloanChannel == 12) {
                layout_bottom.visibility = View.GONE
            } else {
                layout_bottom.visibility = View.VISIBLE
                // Time of the last finished step; it is null when no step is finished.
                tvNodeTime.text = it.loanStepVOs?.lastOrNull { it.isFinish == 1 }?.time
                tvProgressNode.text = it.stepNodeName ?: ""
                tv_loan_result.text = it.returnInfo ?: ""
                // Picks the button text for known stage and state pairs; for _701 and _804 only
                // visibility changes and the text stays as it was.
                if (it.stepNode == NodeEnum._1.code && it.nodeState == 4) {
                    tvGoImmediately.text = getString(R.string.go_to)
                    tvGoImmediately.visibility = View.VISIBLE
                } else if (it.stepNode == NodeEnum._1.code && it.nodeState == 3){
                    tvGoImmediately.text = eStageSign
                    tvGoImmediately.visibility = View.VISIBLE
                } else if (it.stepNode == NodeEnum._15.code && it.nodeState == 1) {//汽车金融支付定金
                    tvGoImmediately.text = getString(R.string.go_to)
                    tvGoImmediately.visibility = View.VISIBLE
                } else if (it.stepNode == NodeEnum._220.code && it.nodeState == 1) {//审理完成等待提交放款申请
                    tvGoImmediately.text = getString(R.string.go_to)
                    tvGoImmediately.visibility = View.VISIBLE
                } else if (it.stepNode == NodeEnum._701.code && it.nodeState == 1) {
                    tvGoImmediately.visibility = View.VISIBLE
                } else if(it.stepNode == NodeEnum._804.code){
                    tvGoImmediately.visibility = View.VISIBLE
                }
                // Runs after the chain above and can override it: state 2 always hides the button
                // and loads other channels to apply to, and state 4 always shows it.
                if (it.nodeState == 2) {//rejected
                    tv_loan_result.setTextColorResource(R.color.c_E20000)
                    tvGoImmediately.visibility = View.GONE
                    mAdapter.setNewData(it.channelVOs)
                } else if (it.nodeState == 4) {
                    tvGoImmediately.visibility = View.VISIBLE
                    tv_loan_result.setTextColorResource(R.color.c_ffA200)
                } else {
                    tv_loan_result.setTextColorResource(R.color.c_57BE25)
                }
                // The signing section is shown only for a non-empty lender list; otherwise its
                // visibility is left as it was.
                if (!it.lenderVOs.isNullOrEmpty()) {
                    sign_hint.visibility = View.VISIBLE
                    line.visibility = View.VISIBLE
                    rv_sg.visibility = View.VISIBLE
                    adapter.setNewData(it.lenderVOs)
                }
            }
        }, {
            // Shown only when the error has a message.
            it.message?.let { showError(it) }
        })
    }

    /**
     * Button label for step 1 with nodeState 3; tvGoImmediately maps that pair to startEStageSign.
     */
    private var eStageSign = "去电子签约"
    /**
     * On response this screen is finished and ApplyLoanICBCActivity opens with the dictionary, the
     * existing application copied with this loan's channel logo and name, and the loan id.
     */
    private fun queryApplyLoan(osBean: ApplyLoanPSBCOsBean?) {
        LoadingDialog.showLoadingDialog(this)
        request(Api.queryApplyLoan(loanId), this) {
            finish()//直接结束当前详情界面
            it?.channelLogo = loanDetailBean?.channelLogo
            it?.channelName = loanDetailBean?.channelName
            startActivity<ApplyLoanICBCActivity>("applyLoanOsBean" to osBean,
                "appcarloanVO" to it,
                "loanId" to loanId)
        }
    }

    /**
     * Each event rebuilds the screen through initView so it shows the loan's updated state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Confire(evnt: LoanDetailEvent) {
        initView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun bankBind(evnt: BankSucess) {
        initView()
    }

    /**
     * 授权签字
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun authorizationAddress(event: AuthorizationAddressEvent) {
        initView()
    }

    /**
     * 签约返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun estagesCallBack(event: EstagesResultEvent) {
        println("签约${event.isSuccess}")
        if (event.isSuccess) {
            // Refreshes after 2000 ms, then hides the button; getData answers later, so its
            // response can show the button again.
            tv_loan_name.postDelayed({
                initView()
                tvGoImmediately.visibility = View.GONE
            }, 2000)
        }
    }

    /**
     * 签约
     */
    private fun startEStageSign() {
        // Null base or assurer ids are passed as empty strings.
        EstagesUtils.startEStageSign(this,1, lrId.toString(), (micbcBaseId ?: "").toString(), (massurerNo ?: "").toString(), "", "", EnvironmentHelper.hrSignHost, 1)
    }

    private fun openAlipay() {
        // Opens Alipay through its URL scheme, and only if an app can handle the intent.
        val uri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007");

        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (intent.resolveActivity(packageManager) == null) {
            toast("请安装支付宝")
        } else {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }

    /**
     * The car model text is saved in StaticUserInfo before any routing; channel 10 opens its
     * screen without a request.
     */
    private fun psbDict(loadchannel: Int, item: ChannelsBean?) {
        StaticUserInfo.intentCar = tv_loan_name.text.toString()

        if (loadchannel == 10) {
            startActivity<KYApplyInfoActivity>()
            return
        }
        request(Api.dict(loadchannel), this, {
            // Channel numbers not listed here do nothing once the dictionary arrives.
            when (loadchannel) {
                //汽车金融
                1 -> {
                    // State 4 continues the current application instead of starting a new one.
                    if (mNodeState == 4) {//需要补充资料状态
                        queryApplyLoan(it)
                    } else {
                        startActivity<ApplyLoanICBCActivity>("applyLoanOsBean" to it, "bundle_channelName" to item?.name, "bundle_channelLogo" to item?.imgUrl)
                    }
                }
                //刷脸授信
                12 -> {
                    startActivity<ApplyLoanICBCActivity>("applyLoanOsBean" to it, "bundle_channelName" to item?.name, "bundle_channelLogo" to item?.imgUrl,"bundle_loanChannel" to loadchannel)
                }
                //蚂蚁金服
                7 -> {
                    startActivity<ApplyLoanSPBCActivity>("applyLoanPSBCOsBean" to it)
                }
                8 -> {
                    startActivity<ElementsNHGActivity>("applyLoanPSBCOsBean" to it)
                }
                //建行专属
                9 -> {
                    startActivity<ApplyLoanCCBActivity>("applyLoanPSBCOsBean" to it)
                }
            }

        },{
            // A failed dictionary request only shows a toast, so nothing opens.
            ToastUtil.toast(this, it.message)
        })
    }


    fun startSignal(facePeople: FacePeople) {
        // Ties the face check to this loan before the face flow starts.
        facePeople.businessId = loanId
        FaceStartActivity.start(this, facePeople)
    }

    override fun getPageName() = "分期详情"

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_customerservice, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The customer service item opens the chat; the result from super is still returned.
            R.id.menu_customer_service -> IMUtils.goChatActivity(this)
        }
        return super.onOptionsItemSelected(item)
    }
}
