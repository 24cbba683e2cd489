/*
 * Each member builds a request and returns the service's Observable without subscribing, so
 * nothing is sent until the caller subscribes. Most calls go to mService from BaseApi, and three
 * go to ExtraService, loaded lazily into extra. Scalar arguments pass through body, which drops
 * null values, so a null optional argument is left out of the JSON rather than sent as null. A few
 * methods hand their arguments to the service directly, and there null strings become empty
 * strings.
 */
package com.tellalix.finance.network

import com.tellalix.common.network.BaseApi
import com.tellalix.common.network.CustomClient
import com.tellalix.common.network.response.HttpResponse
import com.tellalix.common.utils.ApiUtil
import com.tellalix.finance.function.cardealer.bean.BankOpenCardVo
import com.tellalix.finance.function.cardealer.bean.BindCardBean
import com.tellalix.finance.function.cardealer.bean.CarShopVo
import com.tellalix.finance.function.ccb.bean.CcbApplyOrderVo
import com.tellalix.finance.function.home.bean.ApplyCarLoanVO
import com.tellalix.finance.function.my.bean.RealNameAuthDTO
import com.tellalix.finance.function.xhg.bean.ApplyLoanNHGBean
import com.tellalix.model.ApplyLoanPSBCBean
import com.tellalix.model.BankCardBean
import com.tellalix.model.CommonBean
import com.tellalix.model.KyApplyLoanVO
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 金融端接口门面：每个成员包装一个 ApiService 调用，标量参数组成 JSON 请求体
 * （ApiUtil.convertToJson(mapOf(...))），实体参数整体序列化。服务在第一次使用时创建，
 * 基地址取当前环境的 api.url。
 */
object Api : BaseApi<ApiService>() {

    /** CommonBean.status 的成功值（如已实名） */
    const val OK = 1

    /** ApiService 里没有的几个接口：实名信息查询、扣款顺序列表、百融日志 */
    internal interface ExtraService {
        /**
         * The user id travels in the query string, not in a JSON body.
         */
        @GET("real/name/getInfo")
        fun realNameInfo(@Query("userid") userid: Long): Observable<HttpResponse<CommonBean>>

        /**
         * getDeductionOrder sends an empty body here. The saved order is written through
         * mService.deductionOrder instead.
         */
        @POST("bankCard/deductionOrder")
        fun deductionOrderList(@Body body: RequestBody): Observable<HttpResponse<List<BankCardBean>>>

        @POST("user/fennonoLog")
        fun fennonoLog(@Body body: RequestBody): Observable<HttpResponse<Any>>
    }

    /**
     * Loaded on first use by hasRealName, realName, getDeductionOrder or fennonoLog. Kotlin lazy
     * with no mode given is synchronized, so concurrent first calls share one instance.
     */
    private val extra: ExtraService by lazy { CustomClient.getInstance().loadService(ExtraService::class.java) }

    /**
     * Nulls are filtered out before toMap, and a repeated key keeps its last value. For example,
     * login(1, m, null, c) yields loginType, mobile and code with no password key, and body() with
     * no pairs gives an empty map.
     */
    private fun body(vararg pairs: Pair<String, Any?>): RequestBody =
        ApiUtil.convertToJson(pairs.filter { it.second != null }.toMap())

    // ---------------- 登录 / 注册 / 账户 ----------------

    /** loginType 1 验证码登录，2 密码登录 */
    fun login(loginType: Int, mobile: String, pwdMd5: String?, code: String?) =
        mService.login(body("loginType" to loginType, "mobile" to mobile, "password" to pwdMd5, "code" to code))

    /** 验证码类型：1 注册 2 登录 3 重置密码 4 微信绑定 5 申诉 6/7 换手机 8 征信授权 9/11 方正 10 协议 */
    fun getCode(mobile: String, type: Int, sign: String) =
        mService.getCode(body("mobile" to mobile, "type" to type, "sign" to sign))

    fun regist(mobile: String, pwdMd5: String, code: String, source: Int) =
        mService.regist(body("mobile" to mobile, "password" to pwdMd5, "code" to code, "source" to source))

    /**
     * A null mobile is left out of the body, while pwdMd5 is always sent.
     */
    fun initPassword(mobile: String?, pwdMd5: String) =
        mService.initPassword(body("mobile" to mobile, "password" to pwdMd5))

    fun updatePwd(mobile: String?, pwdMd5: String, code: String?) =
        mService.updatePwd(body("mobile" to mobile, "password" to pwdMd5, "code" to code))

    fun verificationCode(mobile: String?, code: String) =
        mService.verificationCode(body("mobile" to mobile, "code" to code))

    /**
     * A null userId drops that key, so the server then gets only mobile and code.
     */
    fun modifyMobile(mobile: String, userId: Int?, code: String) =
        mService.modifyMobile(body("mobile" to mobile, "userId" to userId, "code" to code))

    /**
     * Sends no body, because the service method takes no arguments.
     */
    fun exitLogin() = mService.exitLogin()

    /** type 1 注册页，2 授权页 */
    fun isBindWechat(openid: String?, type: Int) =
        mService.isBindWechat(body("credential" to openid, "type" to type))

    /** flag 1 已登录用户绑定，0 新用户以手机号绑定 */
    fun bindWechat(
        openid: String?, name: String?, thirdType: Int, flag: Int, mobile: String?,
        loginType: String, pwdMd5: String?, code: String?
    ) = mService.bindWechat(
        body(
            "credential" to openid, "name" to name, "thirdType" to thirdType, "flag" to flag,
            "mobile" to mobile, "loginType" to loginType, "password" to pwdMd5, "code" to code
        )
    )

    fun thirdPartyLoginUnbound(credential: String?) =
        mService.thirdPartyLoginUnbound(body("credential" to credential))

    /**
     * Any of the three image paths or oldMobile may be null, and that key is then left out of the
     * body.
     */
    fun findAccountPwd(
        peoplePath: String?, nationPath: String?, handPath: String?, oldMobile: String?,
        newMobile: String, code: String, type: Int
    ) = mService.findAccountPwd(
        body(
            "peoplePath" to peoplePath, "nationPath" to nationPath, "handPath" to handPath,
            "oldMobile" to oldMobile, "newMobile" to newMobile, "code" to code, "type" to type
        )
    )

    /**
     * The password is sent as given, so any hashing has to happen before this call;
     * isCorrectPayPwd below does the same.
     */
    fun setPayPwd(password: String) = mService.setPayPwd(body("password" to password))

    fun isCorrectPayPwd(password: String) = mService.isCorrectPayPwd(body("password" to password))

    /**
     * The os key is always the fixed string Android.
     */
    fun versionInfo() = mService.versionCode(body("os" to "Android"))

    /** 每日一句 */
    val tips: Observable<HttpResponse<String>>
        get() = mService.getTips()

    // ---------------- 实名 ----------------

    /** 实名信息（status == OK 已实名），没有用户 id 时传 -1 */
    fun hasRealName(userId: Long) = extra.realNameInfo(userId)

    /** 同 hasRealName，用户 id 为字符串（"" 或 "-1" 表示没有） */
    fun realName(userId: String) = extra.realNameInfo(userId.toLongOrNull() ?: -1L)

    fun token() = mService.token()

    /**
     * Unlike body arguments, a null bizId is not dropped but sent as an empty string.
     */
    fun result(bizId: String?, userId: Long, type: Int, reqId: String) =
        mService.result(bizId ?: "", userId, type, reqId)

    /**
     * Same null handling as result: a null bizId becomes an empty string.
     */
    fun liveDetectionUrl(bizId: String?, userId: Long, url: String, type: Int, reqId: String) =
        mService.liveDetectionUrl(bizId ?: "", userId, url, type, reqId)

    /**
     * The whole DTO is serialised rather than built from pairs, so body's null filtering does not
     * apply here.
     */
    fun updateUserInfo(dto: RealNameAuthDTO) = mService.updateUserInfo(ApiUtil.convertToJson(dto))

    /**
     * Either side may be null and is then omitted from the body.
     */
    fun ocrRecognition(front: String?, back: String?) =
        mService.ocrRecognition(body("frontPath" to front, "backPath" to back))

    // ---------------- 首页 / 资讯 ----------------

    /** 广告位：1 启动页 2 首页顶部 7/8/9 轮播 */
    @Suppress("UNCHECKED_CAST")
    fun getAdvertisementList(types: List<Int>) =
        mService.getAdvertisementList(body("types" to types)) as Observable<HttpResponse<MutableList<CommonBean>>>

    /**
     * Sent with an empty map as its JSON body.
     */
    fun getArticleClasses() = mService.getArticleClasses(body())

    val articleClasses: Observable<HttpResponse<List<CommonBean>>>
        /**
         * JvmName is needed because the default getter name, getArticleClasses, would clash on the
         * JVM with the function above. Both build the same request.
         */
        @JvmName("articleClassesProperty") get() = getArticleClasses()

    /**
     * Paging values are sent as given; nothing here checks that pageNum or pageSize is positive.
     */
    fun getHeadLines(classId: Int, pageNum: Int, pageSize: Int) =
        mService.getHeadLines(body("classId" to classId, "pageNum" to pageNum, "pageSize" to pageSize))

    fun getOnTopArticles(pageNum: Int, pageSize: Int) =
        mService.getOnTopArticles(body("pageNum" to pageNum, "pageSize" to pageSize))

    /**
     * images goes into the body as a list, and a null wordPath is left out.
     */
    fun saveArticleDraft(title: String, content: String, images: MutableList<String>, wordPath: String?) =
        mService.saveArticleDraft(body("title" to title, "content" to content, "images" to images, "wordPath" to wordPath))

    /**
     * SelCityDialog calls this with level 7 and walks the returned tree at most two levels deep.
     */
    fun getArea(level: Int) = mService.getArea(body("level" to level))

    /**
     * The second argument is always 1, here and in carModelH5.
     */
    fun carSeriesH5(brandId: Int) = mService.carSeriesH5(brandId, 1)

    fun carModelH5(seriesId: Int) = mService.carModelH5(seriesId, 1)

    /**
     * Routed through extra. Either id may be null and then drops out of the body.
     */
    fun fennonoLog(gid: String?, userId: String?) = extra.fennonoLog(body("gid" to gid, "userId" to userId))

    // ---------------- 贷款申请 ----------------

    fun getChannels(chexzId: String?) =
        if (chexzId.isNullOrEmpty()) mService.getChannels() else mService.getChannels(chexzId)

    /** 渠道字典（渠道 0 为通用字典） */
    fun dict(channel: Int) = mService.dict(body("channel" to channel))

    /**
     * applyCarLoan and updateApplyLoan send the same VO type to different service methods.
     */
    fun applyCarLoan(vo: ApplyCarLoanVO) = mService.applyCarLoan(ApiUtil.convertToJson(vo))

    fun updateApplyLoan(vo: ApplyCarLoanVO) = mService.updateApplyLoan(ApiUtil.convertToJson(vo))

    fun queryApplyLoan(loanId: Int) = mService.queryApplyLoan(body("loanId" to loanId))

    fun psbcApplyOrder(bean: ApplyLoanPSBCBean) = mService.psbcApplyOrder(ApiUtil.convertToJson(bean))

    fun applyCcbOrder(vo: CcbApplyOrderVo) = mService.applyCcbOrder(ApiUtil.convertToJson(vo))

    fun applyNewHopeOrder(bean: ApplyLoanNHGBean) = mService.applyNewHopeOrder(ApiUtil.convertToJson(bean))

    fun kyApplyLoan(vo: KyApplyLoanVO) = mService.kyApplyLoan(ApiUtil.convertToJson(vo))

    fun kySavedLoan(orderId: Int) = mService.kySavedLoan(body("orderId" to orderId))

    /**
     * ApplyInfoVinTextWatcher calls this only once the field holds exactly 17 characters.
     */
    fun getCarModelByVin(vin: String) = mService.getCarModelByVin(body("vin" to vin))

    /** 个人征信授权，返回授权书地址 */
    fun pubPersonalAuthorization(code: String) =
        mService.psbcPersonalAuthorization(body("code" to code))

    /**
     * All three overloads call psbcPersonalAuthorization and differ only in which keys the body
     * carries.
     */
    fun pubPersonalAuthorization(code: String, type: Int) =
        mService.psbcPersonalAuthorization(body("code" to code, "type" to type))

    fun pubPersonalAuthorization(code: String, type: Int, loanId: Int, mobile: String) =
        mService.psbcPersonalAuthorization(body("code" to code, "type" to type, "loanId" to loanId, "mobile" to mobile))

    /** 协议地址，type 11/12/13/81/82 */
    fun getProtocolAddr(type: Int) = mService.getProtocolAddr(body("type" to type))

    /**
     * Adds loanId to the same request that the one-argument form sends.
     */
    fun getProtocolAddr(type: Int, loanId: Int) = mService.getProtocolAddr(body("type" to type, "loanId" to loanId))

    /**
     * The code is passed to the service directly, with no JSON body.
     */
    fun queryProxyInfoByCode(code: Int) = mService.queryProxyInfoByCode(code)

    fun appointmentProxy(userId: String?) = mService.appointmentProxy(body("userId" to userId))

    fun bindProxy(userId: String?, proxyId: String, proxyName: String, proxyPhone: String, proxyType: String) =
        mService.bindProxy(
            body("userId" to userId, "proxyId" to proxyId, "proxyName" to proxyName, "proxyPhone" to proxyPhone, "proxyType" to proxyType)
        )

    /**
     * A null key becomes an empty string; signature and orderStatus below do the same.
     */
    fun protocol(preStoreKey: String?) = mService.protocol(preStoreKey ?: "")

    fun signature(preStoreKey: String?) = mService.signature(preStoreKey ?: "")

    fun orderStatus(preStoreKey: String?) = mService.orderStatus(preStoreKey ?: "")

    // ---------------- 我的贷款 ----------------

    fun myLoan(userId: Long?) = mService.myLoan(body("userId" to userId))

    fun getLoanInfo() = mService.getLoanInfo()

    fun loanDetail(loanId: Int) = mService.loanDetail(body("loanId" to loanId))

    fun loanAmountDetail(loanId: Int) = mService.loanAmountDetail(body("loanId" to loanId))

    fun confirmLoanAmount(loanId: Int) = mService.confirmLoanAmount(body("loanId" to loanId))

    /**
     * Takes loanId as a String, while the other loan calls take an Int.
     */
    fun deductRecord(loanId: String) = mService.deductRecord(body("loanId" to loanId))

    fun getBillList(loanId: Int) = mService.getBillList(body("loanId" to loanId))

    fun getBillInfo(businessId: Int, repaymentTime: String) =
        mService.getBillInfo(body("businessId" to businessId, "repaymentTime" to repaymentTime))

    /**
     * Sends the loan id together with the phone number and the SMS code in one body.
     */
    fun relieveSign(loanId: Int, mobile: String, code: String) =
        mService.relieveSign(body("loanId" to loanId, "mobile" to mobile, "code" to code))

    // ---------------- 银行卡 / 还款 ----------------

    /** cardType 0 查全部卡，否则只查该类型 */
    fun cardList(userId: String, cardType: Int) =
        mService.cardList(if (cardType == 0) body("userId" to userId) else body("userId" to userId, "cardType" to cardType))

    /**
     * Both flags are always sent, false included, because body drops only nulls.
     */
    fun queryBankCardList(creditSupport: Boolean, debitSupport: Boolean) =
        mService.queryBankCardList(body("creditSupport" to creditSupport, "debitSupport" to debitSupport))

    fun getCardType(cardNo: String) = mService.getCardType(body("cardNo" to cardNo))

    /**
     * cardNo, idCard and userName are dropped when null; the other four keys are always sent.
     */
    fun cardBind(
        cardNo: String?, bankCode: String, bankName: String, mobile: String, cardType: String,
        idCard: String?, userName: String?
    ) = mService.cardBind(
        body(
            "cardNo" to cardNo, "bankCode" to bankCode, "bankName" to bankName, "mobile" to mobile,
            "cardType" to cardType, "idCard" to idCard, "userName" to userName
        )
    )

    fun cardUnBind(blOrderNo: String, cardNo: String?, cardType: String, userId: String) =
        mService.cardUnBind(body("blOrderNo" to blOrderNo, "cardNo" to cardNo, "cardType" to cardType, "userId" to userId))

    /**
     * type is sent as given; verifyCode below also carries a type key.
     */
    fun sendPaySms(mobile: String, type: Int) = mService.sendPaySms(body("mobile" to mobile, "type" to type))

    fun verifyCode(blOrderNo: String, cardNo: String?, mobile: String, code: String, type: Int) =
        mService.verifyCode(body("blOrderNo" to blOrderNo, "cardNo" to cardNo, "mobile" to mobile, "code" to code, "type" to type))

    /**
     * amount is a String and goes out as text, with no parsing or range check here.
     */
    fun creditCardRepay(blOrderNo: String, creditCardNo: String, depositCardNo: String, amount: String, userId: String) =
        mService.creditCardRepay(
            body("blOrderNo" to blOrderNo, "creditCardNo" to creditCardNo, "depositCardNo" to depositCardNo, "amount" to amount, "userId" to userId)
        )

    fun repayRecordList(cardNo: String, userId: String, pageNum: Int, pageSize: Int) =
        mService.repayRecordList(body("cardNo" to cardNo, "userId" to userId, "pageNum" to pageNum, "pageSize" to pageSize))

    /**
     * A null orderNo leaves the body with no keys at all.
     */
    fun repayRecordDetail(orderNo: String?) = mService.repayRecordDetail(body("orderNo" to orderNo))

    /**
     * Sends no body; setAutoRepayment below is the call that carries a flag.
     */
    fun autoRepayment() = mService.autoRepayment()

    /** flag 1: 关闭自动还款（关闭服务弹窗所发） */
    fun setAutoRepayment(flag: Int) = mService.setAutoRepayment(body("flag" to flag))

    /** 扣款顺序：读出当前顺序的卡列表 */
    val deductionOrder: Observable<HttpResponse<List<BankCardBean>>>
        /**
         * Same getter clash as articleClasses. The property and getDeductionOrder both read
         * through extra.
         */
        @JvmName("deductionOrderProperty") get() = getDeductionOrder()

    fun getDeductionOrder() = extra.deductionOrderList(body())

    /** 扣款顺序：按 ids 的先后保存 */
    fun deductionOrder(ids: ArrayList<Int>) = mService.deductionOrder(body("ids" to ids))

    // ---------------- 方正 / 网关扣款 ----------------

    fun getNewHopeBankBining(orderId: Int) = mService.getNewHopeBankBining(orderId)

    /**
     * A null userId is left out. bindCardConfirm below sends the same lrId together with the code.
     */
    fun preBankCardBinding(lrId: Int, bankCardId: Int, mobile: String, userId: String?) =
        mService.preBankCardBinding(body("lrId" to lrId, "bankCardId" to bankCardId, "mobile" to mobile, "userId" to userId))

    fun bindCardConfirm(lrId: Int, code: String, userId: String?) =
        mService.bindCardConfirm(body("lrId" to lrId, "code" to code, "userId" to userId))

    /**
     * userId goes to the service directly, not in a JSON body; getEmailBinding does the same.
     */
    fun getBankBinding(userId: String) = mService.getBankBinding(userId)

    fun getEmailBinding(userId: String) = mService.getEmailBinding(userId)

    fun emailBinding(email: String, password: String, userId: String?) =
        mService.emailBinding(body("email" to email, "password" to password, "userId" to userId))

    fun addBankBill(userId: String, bankName: String, cardNo: String, billDay: String, total: String, credit: String) =
        mService.addBankBill(
            body("userId" to userId, "bankName" to bankName, "cardNo" to cardNo, "billDay" to billDay, "total" to total, "credit" to credit)
        )

    fun upDeduction(bindingId: Int, userId: String, flag: Int) =
        mService.upDeduction(body("bindingId" to bindingId, "userId" to userId, "flag" to flag))

    fun bankUnbound(id: String) = mService.bankUnbound(id)

    /**
     * Only userId and code are non-null parameters; the other five keys are dropped when null.
     */
    fun bankBinding(userId: String, bankCard: String?, idCard: String?, mobile: String?, name: String?, type: String?, code: String) =
        mService.bankBinding(
            body(
                "userId" to userId, "bankCard" to bankCard, "idCard" to idCard, "mobile" to mobile,
                "name" to name, "type" to type, "code" to code
            )
        )

    // ---------------- 消息 ----------------

    /** 消息中心各类消息的未读数与最新一条 */
    fun smsCenter() = mService.smsCenter()

    // ---------------- 车商 ----------------

    fun selectCarShop() = mService.selectCarShop()

    /**
     * carShopInfo puts the id in a JSON body, unlike the three VO calls below.
     */
    fun carShopInfo(carShopId: Int) = mService.carShopInfo(body("carShopId" to carShopId))

    /**
     * The VO is handed to the service as it is rather than through ApiUtil.convertToJson, here and
     * in the two calls below, so the service method sets its encoding.
     */
    fun updateCarShop(vo: CarShopVo) = mService.updateCarShop(vo)

    fun updateRefuseCarShop(vo: CarShopVo) = mService.updateRefuseCarShop(vo)

    fun reviewCarShop(vo: CarShopVo) = mService.reviewCarShop(vo)

    fun isBankCarBinding() = mService.isBankCarBinding()

    fun getBankCardAddress(type: Int) = mService.getBankCardAddr(body("type" to type))

    fun bankCardBinding(form: BindCardBean) = mService.bankCardBinding(ApiUtil.convertToJson(form))

    fun bankOpenCard(form: BankOpenCardVo) = mService.bankOpenCard(ApiUtil.convertToJson(form))

    fun selectApplyMoney() = mService.selectApplyMoney()

    fun applyMoney(amount: String) = mService.applyMoney(body("amount" to amount))

    fun myCustomerOrderList(pageNum: Int, pageSize: Int) =
        mService.myCustomerOrderList(body("pageNum" to pageNum, "pageSize" to pageSize))

    fun myCustomerOrderDetail(id: Int) = mService.myCustomerOrderDetail(body("id" to id))

    /**
     * amount and firstAmount are Int values sent together with the order id.
     */
    fun orderDetailCommit(id: Int, amount: Int, firstAmount: Int) =
        mService.orderDetailCommit(body("id" to id, "amount" to amount, "firstAmount" to firstAmount))

    /** timeFlag 时间范围 */
    fun payChargeDetails(pageNum: Int, pageSize: Int, timeFlag: Int) =
        mService.payChargeDetails(body("pageNum" to pageNum, "pageSize" to pageSize, "timeFlag" to timeFlag))
}
