/*
 * Declares, as one Retrofit interface, the HTTP endpoints a finance app calls for login and
 * accounts, real-name checks, car-loan applications, dealer onboarding, bank-card binding and
 * repayment, bills, articles and messages. Retrofit builds the implementation at runtime from the
 * annotations, so each method only describes a request: the verb, the path, and where each
 * argument goes. Every method returns an RxJava Observable that emits an HttpResponse typed by the
 * payload the caller expects, such as a bean, a list, a String or Unit. The interface holds no
 * state and sets no call order of its own, so any sequencing between endpoints is up to the
 * callers.
 */
package com.tellalix.finance.network

import com.tellalix.common.network.response.HttpResponse
import com.tellalix.finance.function.bank.bean.BankRecordBean
import com.tellalix.finance.function.bank.bean.BankRecordDetailBean
import com.tellalix.finance.function.cardealer.bean.ApplyBankResult
import com.tellalix.finance.function.cardealer.bean.BankCardResult
import com.tellalix.finance.function.cardealer.bean.CarShopVo
import com.tellalix.finance.function.cardealer.bean.OrderDetailVo
import com.tellalix.finance.function.cardealer.bean.OrderListVo
import com.tellalix.finance.function.cardealer.bean.PaymentDetailsResult
import com.tellalix.finance.function.cardealer.bean.UserCarShopVo
import com.tellalix.finance.function.headlines.bean.HeadlineDataBean
import com.tellalix.finance.function.home.bean.AddressBean
import com.tellalix.finance.function.home.bean.ApplyCarLoanVO
import com.tellalix.finance.function.home.bean.CarModelVinBean
import com.tellalix.finance.function.home.bean.HomePageDataBean
import com.tellalix.finance.function.home.bean.IdCardInfoBean
import com.tellalix.finance.function.home.bean.SalesmanInfoBean
import com.tellalix.finance.function.home.bean.UserLoanStatusBean
import com.tellalix.finance.function.message.bean.MessageBean
import com.tellalix.finance.function.my.bean.BillInfoDetailVO
import com.tellalix.finance.function.my.bean.BillInfoVO
import com.tellalix.finance.function.my.bean.LoanChannelDTOBean
import com.tellalix.finance.function.my.bean.LoanDetailBean
import com.tellalix.finance.function.my.bean.MyLoanBean
import com.tellalix.finance.function.pa.model.BankBinding
import com.tellalix.finance.function.pa.model.EmailBinding
import com.tellalix.finance.function.xhg.bean.ProtocolAddrReqDTO
import com.tellalix.model.ApplyLoanPSBCOsBean
import com.tellalix.model.ApplyLoanResultVO
import com.tellalix.model.AutoRepaymentBean
import com.tellalix.model.BankCardBean
import com.tellalix.model.CarBeanH5
import com.tellalix.model.ChannelsBean
import com.tellalix.model.CommonBean
import com.tellalix.model.DedutRecordRespBean
import com.tellalix.model.KyBean
import com.tellalix.model.loanAmountDetailBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {

    /**
     * 登录接口
     * loginType（1：手机号码；2：用户名；3：邮箱）
     */
    @POST("login/login")
    fun login(@Body body: RequestBody): Observable<HttpResponse<CommonBean>>


    /**
     * 第三方登录成功登录，绑定手机号码或者已绑定手机号成功 获取账户信息
     */
    @POST("login/thirdPartyBind")
    fun bindWechat(@Body body: RequestBody): Observable<HttpResponse<CommonBean>>

    /**
     * 合作方解绑
     */
    @POST("login/thirdPartyLoginUnbound")
    fun thirdPartyLoginUnbound(@Body body: RequestBody): Observable<HttpResponse<Unit>>


    /**
     * 通过验证码直接登录接口
     */
    @POST("login/checkVerificationCode")
    fun verificationCode(@Body body: RequestBody): Observable<HttpResponse<CommonBean>>

    /**
     * 注册接口
     */
    @POST("login/register")
    fun regist(@Body body: RequestBody): Observable<HttpResponse<CommonBean>>


    /**
     * 退出登录
     */
    @POST("login/logout")
    fun exitLogin(): Observable<HttpResponse<Unit>>

    /**
     * 获取验证码
     */
    @POST("login/verificationCode")
    fun getCode(@Body body: RequestBody): Observable<HttpResponse<CommonBean>>

    /**
     * 获取当前登录的用户信息
     */
    @POST("login/getCurrentUserLoginInfo")
    fun getCurrentUserLoginInfo(): Observable<HttpResponse<CommonBean>>

    /**
     * 获取最新渠道分销商
     *  chexzId 车型主id，非必传。
     */
    @POST("pub/getChannels")
    fun getChannels(@Query("chexzId") chexzId: String): Observable<HttpResponse<List<ChannelsBean>>>

    /**
     * 获取最新渠道分销商
     */
    @POST("pub/getChannels")
    fun getChannels(): Observable<HttpResponse<List<ChannelsBean>>>

    /**
     * 获取最新渠道分销商-贷款计算器
     */
    @POST("pub/getChannels")
    fun getChannels(@Body body: RequestBody): Observable<HttpResponse<List<ChannelsBean>>>

    /**
     * 更改手机号码
     */
    @POST("login/mobileModify")
    fun modifyMobile(@Body body: RequestBody): Observable<HttpResponse<CommonBean>>

    /**
     * 初始化用户密码 必须实名通过后才能此接口修改
     */
    @POST("login/initPassword")
    fun initPassword(@Body body: RequestBody): Observable<HttpResponse<CommonBean>>

    /**
     * 修改密码
     */
    @POST("login/updatePassword")
    fun updatePwd(@Body body: RequestBody): Observable<HttpResponse<CommonBean>>

    /**
     * 查询是否绑定微信号
     */
    @POST("login/isThirdPartyBind")
    fun isBindWechat(@Body body: RequestBody): Observable<HttpResponse<CommonBean>>


    /**
     * 设置支付密码
     */
    @POST("pay/setPayPwd")
    fun setPayPwd(@Body body: RequestBody): Observable<HttpResponse<Any>>

    /**
     * 是否已设置支付密码
     */
    @POST("pay/isSetPayPwd")
    fun isSetPayPwd(): Observable<HttpResponse<Boolean>>

    /**
     * 校验支付密码
     */
    @POST("pay/isCorrectPayPwd")
    fun isCorrectPayPwd(@Body body: RequestBody): Observable<HttpResponse<Any>>

    /**
     * 检测是否实名
     */
    @GET("real/name/isRealName")
    fun isRealName(@Query("userid") userid: Long): Observable<HttpResponse<Unit>>


    /**
     * token通路证
     */
    @GET("real/name/token")
    fun token(): Observable<HttpResponse<CommonBean>>

    /**
     *  活体检测的 url
     */
    @GET("real/name/liveDetectionUrl")
    fun liveDetectionUrl(@Query("bizId") bizId: String, @Query("userid") userid: Long, @Query("url") url: String, @Query("type") type: Int, @Query("reqId") reqId: String): Observable<HttpResponse<Boolean>>

    /**
     *  检测结果查询
     */
    @GET("real/name/result")
    fun result(@Query("bizId") bizId: String, @Query("userid") userId: Long, @Query("type") type: Int, @Query("reqId") reqId: String): Observable<HttpResponse<CommonBean>>


    /**
     *  获取银行预留手机号
     */
    @GET("real/name/getBankLastMoblie")
    fun realName(@Query("userid") userid: Long): Observable<HttpResponse<CommonBean>>

    /**
     * 获取用户所在地区数据
     */
    @POST("app/area")
    fun getArea(@Body body: RequestBody): Observable<HttpResponse<List<AddressBean>>>

    /**
     * ocr解析
     */
    @POST("carLoan/ocrRecognition")
    fun ocrRecognition(@Body body: RequestBody): Observable<HttpResponse<IdCardInfoBean>>

    /**
     * 协议地址
     */
    @POST("pub/getProtocolAddr")
    fun getProtocolAddr(@Body body: RequestBody): Observable<HttpResponse<List<ProtocolAddrReqDTO>>>

    /**
     * h5证据更新，银行卡信息
     */
    @POST("real/name/updateUserInfo")
    fun updateUserInfo(@Body body: RequestBody): Observable<HttpResponse<Any>>


    /**
     * 上传手机相关信息
     */
    @POST("user/saveMobileInfo")
    fun saveMobileInfo(@Body body: RequestBody): Observable<HttpResponse<Unit>>

    /**
     * 建档需要上传用户通讯录
     */
    @POST("user/saveContacts")
    fun saveContact(@Body body: RequestBody): Observable<HttpResponse<Unit>>


    /**
     * 建档需要上传用户应用列表
     */
    @POST("user/saveAppList")
    fun saveAppList(@Body body: RequestBody): Observable<HttpResponse<Any>>

    /**
     * 建档需要上传用户日志信息
     */
    @POST("login/saveLog")
    fun saveLog(@Body body: RequestBody): Observable<HttpResponse<Unit>>

    /**
     * 建档需要上传用户位置信息
     */
    @POST("user/savePosition")
    fun savePosition(@Body body: RequestBody): Observable<HttpResponse<Unit>>


    /**
     * 首页 贷款状态信息（多笔）
     */
    @POST("carLoan/custLoanInfo")
    fun homeLoanStatus(@Body body: RequestBody): Observable<HttpResponse<List<UserLoanStatusBean>>>


    /**
     * 首页顶部banner列表显示
     * 1、首页  2轮播图（废弃）
     */
    @POST("app/advertisement/getAdvertisementList")
    fun getAdvertisementList(@Body body: RequestBody): Observable<HttpResponse<List<CommonBean>>>

    /**
     * 我的贷款-忘记账户密码 -提交
     */
    @POST("user/commitComplaint")
    fun findAccountPwd(@Body body: RequestBody): Observable<HttpResponse<CommonBean>>

    /**
     * 首页数据
     */
    @POST("homePage/getHomePageData")
    fun homePageData(): Observable<HttpResponse<HomePageDataBean>>

    /**
     * 系统实时数据展示 滚动
     */
    @POST("homePage/getRealTimeData")
    fun realTime(): Observable<HttpResponse<List<CommonBean>>>


    /**
     * 首页获取资讯分类
     */
    @POST("headLines/getArticleClasses")
    fun getArticleClasses(@Body body: RequestBody): Observable<HttpResponse<List<CommonBean>>>

    /**
     * 首页获取资讯文章 （最新资讯列表）
     * 1)	为“全部”时，根据“置顶资讯”的显示逻辑，先查询出置顶资讯。
     */
    @POST("headLines/getClassArticles")
    fun getHeadLines(@Body body: RequestBody): Observable<HttpResponse<HeadlineDataBean>>

    /**
     * 最新热点（资讯）
     */
    @POST("headLines/getOnTopArticles")
    fun getOnTopArticles(@Body body: RequestBody): Observable<HttpResponse<HeadlineDataBean>>

    /**
     * 保存草稿为发表
     */
    @POST("homePage/saveArticleDraft")
    fun saveArticleDraft(@Body body: RequestBody): Observable<HttpResponse<Any>>


    /**
     * 取消未完成订单
     */
    @POST("carLoan/closeOrder")
    fun closeOrder(@Body body: RequestBody): Observable<HttpResponse<String>>


    /**
     * 我的贷款（车贷）- 审批中详情
     *（贷款申请中接口loanDetail）
     */
    @POST("carLoan/loanDetailInfo")
    fun loanDetail(@Body body: RequestBody): Observable<HttpResponse<LoanDetailBean>>

    /**
     * Sends exactly the same request as loanDetail: a POST to carLoan/loanDetailInfo with the
     * caller's RequestBody, decoded as LoanDetailBean. Retrofit parses each method on its own, so
     * both work, and changing the path or response type of one leaves the other as it was. Both
     * must be edited together if their callers are to keep getting the same result.
     */
    @POST("carLoan/loanDetailInfo")
    fun loanDetai(@Body body: RequestBody): Observable<HttpResponse<LoanDetailBean>>

    /**
     * 返回贷款额度详情
     */
    @POST("carLoan/loanAmountDetail")
    fun loanAmountDetail(@Body body: RequestBody): Observable<HttpResponse<loanAmountDetailBean>>

    /**
     * 确认贷款金额
     */
    @POST("carLoan/confirmLoanAmount")
    fun confirmLoanAmount(@Body body: RequestBody): Observable<HttpResponse<String>>

    /**
     * 联系经销商
     */
    @POST("carLoan/eStagesNotice")
    fun eStagesNotice(@Body body: RequestBody): Observable<HttpResponse<Any>>

    /**
     * 还款记录列表
     */
    @POST("carLoan/deductRecord")
    fun deductRecord(@Body body: RequestBody): Observable<HttpResponse<DedutRecordRespBean>>

    /**
     * 我的贷款-data
     * (贷款记录：loanList接口)
     */
    @POST("carLoan/myLoanInfo")
    fun myLoan(@Body body: RequestBody): Observable<HttpResponse<MyLoanBean>>

    /**
     * 我的贷款-data
     * (贷款记录：loanList接口)
     */
    @POST("carLoan/getLoanInfo")
    fun getLoanInfo(): Observable<HttpResponse<MyLoanBean>>

    /**
     * 预申请贷款/（打卡）
     */
    @POST("carLoan/prestore")
    fun prestore(@Body body: RequestBody): Observable<HttpResponse<String>>


    /**
     * 贷款人、业务员等信息保存，输录二维码业务员编号  保存业务员信息
     */
    @POST("carLoan/applyCarLoan")
    fun applyCarLoan(@Body body: RequestBody): Observable<HttpResponse<Int>>


    /**
     * 预约代理人接口
     */
    @POST("carLoan/appointmentProxy")
    fun appointmentProxy(@Body body: RequestBody): Observable<HttpResponse<Any>>

    /**
     * 车商h5 应用申请额度 （多银行api集合）
     */
    @POST("carShop/applyMoney")
    fun applyMoney(@Body body: RequestBody): Observable<HttpResponse<Any>>

    /**
     * 车商h5 开户行接口 （多银行api集合）
     */
    @POST("carShop/bankOpenCard")
    fun bankOpenCard(@Body body: RequestBody): Observable<HttpResponse<String>>

    /**
     * 车商h5 绑定银行卡接口 （多银行api集合）
     */
    @POST("carShop/bankCardBinding")
    fun bankCardBinding(@Body body: RequestBody): Observable<HttpResponse<Any>>

    /**
     * 车商h5 获取银行卡地址接口 （多银行api集合）
     */
    @POST("carShop/getbankCardAddr")
    fun getBankCardAddr(@Body body: RequestBody): Observable<HttpResponse<String>>

    /**
     * 车商h5 ky接口
     */
    @POST("ky/kySavedLoan")
    fun kySavedLoan(): Observable<HttpResponse<KyBean>>

    /**
     * 车商h5 ky接口 携带参数
     */
    @POST("ky/kySavedLoan")
    fun kySavedLoan(@Body body: RequestBody): Observable<HttpResponse<KyBean>>


    /**
     * 车商h5 ky保存接口
     */
    @POST("ky/kyApplyLoan")
    fun kyApplyLoan(@Body body: RequestBody): Observable<HttpResponse<Int>>


    /**
     * 邮储：申请订单
     */
    @POST("psbc/applyOrder")
    fun psbcApplyOrder(@Body body: RequestBody): Observable<HttpResponse<Int>>

    /**
     * 字典表数据
     */
    @POST("psbc/dict")
    fun psbcDict(@Body body: RequestBody): Observable<HttpResponse<ApplyLoanPSBCOsBean>>

    /**
     * 邮储：系统地区数据查询
     */
    @POST("psbc/area")
    fun psbcArea(@Body body: RequestBody): Observable<HttpResponse<List<AddressBean>>>

    /**
     * 邮储：银行用户授权
     */
    @POST("pub/personalAuthorization")
    fun psbcPersonalAuthorization(@Body body: RequestBody): Observable<HttpResponse<String>>


    /**
     *申请时长产品及利率
     */
    @POST("ccb/applyCcbOrder")
    fun applyCcbOrder(@Body body: RequestBody): Observable<HttpResponse<String>>

     /**
     * 查找授权过那些银行
     */
    @POST("carShop/selectApplyMoney")
    fun selectApplyMoney(): Observable<HttpResponse<ApplyBankResult>>


    /**
     *订单详情提交(车商h5 )
     */
    @POST("carShop/orderDetailCommit")
    fun orderDetailCommit(@Body body: RequestBody): Observable<HttpResponse<OrderDetailVo>>

    /**
     *所有订单列表（车商h5 ecl环境写） 贷款代还
     */
    @POST("carShop/myCustomerOrderList")
    fun myCustomerOrderList(@Body body: RequestBody): Observable<HttpResponse<List<OrderListVo>>>

    /**
     *查看所有订单详情（车商h5 ecl环境写）银行卡-支付明细
     */
    @POST("carShop/myCustomerOrderDetail")
    fun myCustomerOrderDetail(@Body body: RequestBody): Observable<HttpResponse<OrderDetailVo>>
   /**
     *支付明细详情列表(车商h5 ecl环境写)（paymentDetails的接口）
     */
    @POST("carShop/payChargeDetails")
    fun payChargeDetails(@Body body: RequestBody): Observable<HttpResponse<List<PaymentDetailsResult>>>


    /**
     *判断是否绑定银行卡(车商h5 ecl环境写)
     */
    @POST("carShop/isBankCarBinding")
    fun isBankCarBinding(): Observable<HttpResponse<BankCardResult>>

    /**
     *查看申请车商的状态
     */
    @POST("carShop/selectCarShop")
    fun selectCarShop(): Observable<HttpResponse<UserCarShopVo>>
    /**
     *提交基本信息的状态
     */
    @POST("carShop/carShopInfo")
    fun carShopInfo(@Body body: RequestBody): Observable<HttpResponse<CarShopVo>>

    /**
     *申请经销商(车商h5 ecl环境写)
     */
    @POST("carShop/updateCarShop")
    fun updateCarShop(@Body body: CarShopVo): Observable<HttpResponse<String>>

    /**
     *重新申请经销商
     */
    @POST("carShop/updateRefuseCarShop")
    fun updateRefuseCarShop(@Body body: CarShopVo): Observable<HttpResponse<String>>

    /**
     *车商审核
     */
    @POST("carShop/reviewCarShop")
    fun reviewCarShop(@Body body: CarShopVo): Observable<HttpResponse<String>>

    /**
     * 获取佣金明细信息
     *
     */
    @POST("bill/getBillList")
    fun getBillList(@Body body: RequestBody): Observable<HttpResponse<BillInfoVO>>

    /**
     * 获取佣金明细信息
     *
     */
    @POST("bill/getBillInfo")
    fun getBillInfo(@Body body: RequestBody): Observable<HttpResponse<BillInfoDetailVO>>

    /**
     * 客户升级-ocr识别code
     *（车型（h5）接口名carModel，客户升级（车型h5））
     */
    @POST("carLoan/getCarModelByVin")
    fun getCarModelByVin(@Body body: RequestBody): Observable<HttpResponse<CarModelVinBean>>

    /**
     * 方正开户行申请接口
     *
     */
    @POST("newHope/applyOrder")
    fun applyNewHopeOrder(@Body body: RequestBody): Observable<HttpResponse<Int>>

    /**
     * 根据客户经理id查询客户经理
     *
     */
    @GET("carLoan/queryProxyInfoByCode")
    fun queryProxyInfoByCode(@Query("proxyCode") proxyCode: Int): Observable<HttpResponse<SalesmanInfoBean>>

    /**
     * 查询申请信息
     *
     */
    @POST("carLoan/queryApplyLoan")
    fun queryApplyLoan(@Body body: RequestBody): Observable<HttpResponse<ApplyCarLoanVO>>

    /**
     * 更新申请信息
     *
     */
    @POST("carLoan/updateApplyLoan")
    fun updateApplyLoan(@Body body: RequestBody): Observable<HttpResponse<ApplyLoanResultVO>>

    /**
     * 获取广发银行列表
     *
     */
    @POST("bankCard/cardList")
    fun cardList(@Body body: RequestBody): Observable<HttpResponse<List<BankCardBean>>>

    /**
     * 查询银行卡列表
     */
    @POST("bankCard/queryBankCardList")
    fun queryBankCardList(@Body body: RequestBody): Observable<HttpResponse<List<BankCardBean>>>

    /**
     * 获取银行卡类型
     *
     */
    @POST("bankCard/getCardType")
    fun getCardType(@Body body: RequestBody): Observable<HttpResponse<BankCardBean>>

    /**
     *预绑定方正银行卡
     */
    @POST("newHope/preBankCardBinding")
    fun preBankCardBinding(@Body body: RequestBody): Observable<HttpResponse<String>>

    /**
     *确认绑定方正银行卡
     */
    @POST("newHope/bindCardConfirm")
    fun bindCardConfirm(@Body body: RequestBody): Observable<HttpResponse<String>>

    /**
     *还款
     */
    @POST("bankCard/repayRecordList")
    fun repayRecordList(@Body body: RequestBody): Observable<HttpResponse<List<BankRecordBean>>>

    /**
     * 还款详情
     */
    @POST("bankCard/repayRecordDetail")
    fun repayRecordDetail(@Body body: RequestBody): Observable<HttpResponse<BankRecordDetailBean>>

    /**
     * 卡绑定
     */
    @POST("bankCard/cardBind")
    fun cardBind(@Body body: RequestBody): Observable<HttpResponse<String>>

    /**
     * 解绑卡
     */
    @POST("bankCard/cardUnBind")
    fun cardUnBind(@Body body: RequestBody): Observable<HttpResponse<String>>


    /**
     * 验证码
     */
    @POST("bankCard/verifyCode")
    fun verifyCode(@Body body: RequestBody): Observable<HttpResponse<String>>

    /**
     * 发送支付短信
     */
    @POST("bankCard/sendPaySms")
    fun sendPaySms(@Body body: RequestBody): Observable<HttpResponse<String>>

    /**
     * 信用卡还款
     */
    @POST("bankCard/creditCardRepay")
    fun creditCardRepay(@Body body: RequestBody): Observable<HttpResponse<String>>

    /**
     * 扣款订单
     */
    @POST("bankCard/deductionOrder")
    fun deductionOrder(@Body body: RequestBody): Observable<HttpResponse<String>>

    /**
     * 查询渠道
     */
    @POST("carLoan/getLoanChannel")
    fun getLoanChannel(@Body body: RequestBody): Observable<HttpResponse<List<LoanChannelDTOBean>>>


    /**
     * 客户经理变更（h5）
     * 2)	接口名：removeProxy(客户经理变更（h5))
     */
    @POST("carLoan/removeProxy")
    fun removeProxy(@Body body: RequestBody): Observable<HttpResponse<Any>>

    /**
     * 客户经理设置页的验证接口（h5）
     * 接口名:bindProxy(客户经理设置（h5）)
     */
    @POST("carLoan/bindProxy")
    fun bindProxy(@Body body: RequestBody): Observable<HttpResponse<Any>>

    /**
     * 首页获得提示消息
     */
    @POST("personal/getTips")
    fun getTips(): Observable<HttpResponse<String>>

    /**
     * 查字典信息(getHelpInfo、incomeDesc、useHelp、payDesc 共用此接口)
     */
    @POST("app/dict")
    fun dict(@Body body: RequestBody): Observable<HttpResponse<ApplyLoanPSBCOsBean>>

    /**
     * 获取版本号
     */
    @POST("setting/getAppVersionControl")
    fun versionCode(@Body body: RequestBody): Observable<HttpResponse<CommonBean>>

    /**
     * 获取地区
     */
    @POST("app/area")
    fun area(@Body body: RequestBody): Observable<HttpResponse<List<AddressBean>>>

    /**
     * 车型（h5）接口
     */
    @GET("h5/user/intention/car/brand")
    fun getCarListH5(@Query("type") type: Int): Observable<HttpResponse<List<CarBeanH5>>>

    /**
     * Middle level of the H5 vehicle lookup. It sits between getCarListH5 and carModelH5, which
     * share the CarBeanH5 element type, and is keyed by brand. Both Int arguments are appended as
     * query parameters in declaration order, so brandId 12 with type 1 gives GET
     * h5/user/intention/car/series?brandId=12&type=1. The path has no leading slash, so it stays
     * under any base path. A zero or negative id is sent as given, because nothing here checks its
     * range.
     */
    @GET("h5/user/intention/car/series")
    fun carSeriesH5(@Query("brandId") brandId: Int, @Query("type") type: Int): Observable<HttpResponse<List<CarBeanH5>>>

    /**
     * Deepest level of the same lookup, keyed by series instead of brand and returning the same
     * CarBeanH5 list shape. seriesId 305 with type 1 becomes GET
     * h5/user/intention/car/model?seriesId=305&type=1, relative to the base URL. Because the
     * parameters are plain Ints, any value reaches the server unchecked.
     */
    @GET("h5/user/intention/car/model")
    fun carModelH5(@Query("seriesId") seriesId: Int, @Query("type") type: Int): Observable<HttpResponse<List<CarBeanH5>>>

    /**
     * 绑定邮箱
     * against    绑定的对象  0：运营，1：银行
     */
    @POST("/app/netdeduct/emailBinding")
    fun emailBinding(@Body body: RequestBody): Observable<HttpResponse<String>>

    /**
     *解绑
     */
    @GET("/app/netdeduct/bankUnbound")
    fun bankUnbound(@Query("id") id: String): Observable<HttpResponse<String>>

    /**
     * 添加账单
     * mobile    手机号
     * bankName    银行名称
     * total    账单金额
     * billDay    账单日
     * isBill    账单是否确认  1:无，2：有
     * payType     还款方式 1： 全额还款，2：最低还款
     * repayMentPlacet    还款开始日期
     * repayMentplacer  还款结束日期
     */
    @POST("/app/netdeduct/addBankBill")
    fun addBankBill(@Body body: RequestBody): Observable<HttpResponse<String>>

    /**
     * 绑定银行卡，单一模式
     * preStoreKey    预存key
     * type            银行卡类型 1：中国工商银行  2：中国建设银行   3：中国邮政银行 4：中国农业银行
     */
    @POST("/app/netdeduct/upDeduction")
    fun upDeduction(@Body body: RequestBody): Observable<HttpResponse<String>>

    /**
     * 绑定银行卡，双模式
     * preStoreKey  预存key
     * card   交通卡
     * ccb  建设卡
     */
    @POST("/app/netdeduct/bankBinding")
    fun bankBinding(@Body body: RequestBody): Observable<HttpResponse<String>>

    /**
     * 邮箱列表
     * against    绑定的对象  0：运营，1：银行
     */
    @GET("/app/netdeduct/getEmailBinding")
    fun getEmailBinding(@Query("userId") userId: String): Observable<HttpResponse<MutableList<EmailBinding>>>

    /**
     * 银行卡列表
     */
    @GET("/app/netdeduct/getBankBinding")
    fun getBankBinding(@Query("userId") userId: String): Observable<HttpResponse<MutableList<BankBinding>>>


    /**
     * 协议签署
     */
    @GET("app/netdeduct/protocol")
    fun protocol(@Query("preStoreKey") preStoreKey: String): Observable<HttpResponse<MutableList<CommonBean>>>

    /**
     * 签署结果查询
     */
    @GET("app/netdeduct/order/status")
    fun orderStatus(@Query("preStoreKey") preStoreKey: String): Observable<HttpResponse<CommonBean>>

    /**
     * 查询开立方正活期账户信息
     */
    @GET("app/netdeduct/getNewHopeBankBining")
    fun getNewHopeBankBining(@Query("orderId") orderId: Int): Observable<HttpResponse<BankBinding>>

    /**
     *方正签署
     */
    @GET("app/netdeduct/protocol/signature")
    fun signature(@Query("preStoreKey") preStoreKey: String): Observable<HttpResponse<Any>>

    /**
     * 解绑接口
     * newLine 新增额度
     */
    @POST("/carLoan/upSign")
    fun upSign(@Body body: RequestBody): Observable<HttpResponse<String>>

    /**
     * 还款解绑
     * newLine 新增额度
     */
    @POST("/carLoan/relieveSign")
    fun relieveSign(@Body body: RequestBody): Observable<HttpResponse<String>>


    /**
     *设置自动扣款
     */
    @POST("bankCard/setAutoRepayment")
    fun setAutoRepayment(@Body body: RequestBody): Observable<HttpResponse<String>>

    /**
     *查询自动扣款
     */
    @POST("bankCard/autoRepayment")
    fun autoRepayment(): Observable<HttpResponse<AutoRepaymentBean>>

    /**
     * 获取首页消息通知
     */
    @POST("sms/smsCenter")
    fun smsCenter(): Observable<HttpResponse<List<MessageBean>>>

    /**
     * 消息查询统一接口
     * 	字符类型 消息类型；1代表信审消息；2代表用款消息；3代表还款消息
     */
    @POST("sms/smsCenterList")
    fun smsCenterList(@Body body: RequestBody): Observable<HttpResponse<List<MessageBean>>>


}
