package com.tellalix.finance.function.home.bean

import com.tellalix.common.network.BaseBean

import java.util.ArrayList

/**
 * 申请
 */
class ApplyCarLoanVO : BaseBean() {
    /**
     * Starts empty rather than null, so entries can be added without a null check.
     */
    var lenderVOs: ArrayList<LenderVOsBean> = arrayListOf()
    var maritalStatus: Int? = null //婚姻状况:1为未婚  2已婚 3丧偶 4 离异
    var educationLevel: String? = null //学历
    var issueDept: String? = null //发证机关
    var carType: Int? = null //车贷类型
    var chexzId: String? = null //车型ID
    var intentionCarModel: String? = null //车型名称----
    var salesId: String? = null //销售渠道
    var vin: String? = null //VIN码
    var intentAmount: Int? = null //车价
    var newcar: Int? = null //新车标记 0：非新车 1：新车
    var replaceBuyFlag: Int? = null //是否过户,0：未过户，1：过户
    var driverLicenseFlag: Int? = null //是否同一人有驾照 1：有驾照  2：没有
    var authorizationAddress: String? = null //---征信报告授权书地址
    var loanChannel: Int? = null //---征信报告地址
    var businessChannel: Int? = null //渠道
    var os: String? = null //Android IOS
    /**
     * Unlike most ids here this is a non-null Int, so an unset loan id is sent as 0.
     */
    var loanId: Int = 0 //贷款 ID
    var userId: Int? = null
    var loanMonth: Int? = null //贷款月份
    var custCompany: String? = null
    var custCompanyName: String? = null //企业名称
    var custCompanyProvince: String? = null //省份
    var custCompanyCity: String? = null //市
    var custCompanyArea: String? = null //区
    var custCompanyAddr: String? = null //单位详细地址
    var custCompanyProvinceCode: String? = null //省份代码
    var custCompanyCityCode: String? = null //市代码
    var custCompanyAreaCode: String? = null //区代码
    var workYears: Int? = null //在现单位工作时长
    /**
     * Defaults to 0, meaning no, until set.
     */
    var isNetDeduct: Int = 0 //是否网络提款 0：否 1：是
    var cardId: String? = null //上传身份证ID
    var cardFacePath: String? = null //身份证正面base64
    var cardBackPath: String? = null //身份证反面base64
    var name: String? = null //客户姓名
    var certStartDate: String? = null //身份证有效期起始
    var certEndDate: String? = null //身份证有效期结束
    var address: String? = null //家庭地址
    var phone: String? = null //客户手机号
    var reltmobl1: String? = null //紧急联系人手机号
    var reltname1: String? = null //紧急联系人姓名
    /**
     * Defaults to 0, which the relationship list reads as spouse, so an unset value is sent as
     * spouse.
     */
    var reltship1: Int = 0 //紧急联系人关系(0：配偶 1：父母 2：兄妹 3：子女 4：亲戚 5：同事 6：朋友)
    var type: Int? = null //个人资质类型
    var carModelId: String? = null //车型ID------
    var custIncome: Int = 0 //月收入
    var autochthon: Int? = null //是否本地户口
    var channelName: String? = null //渠道名称
    var channelLogo: String? = null //渠道logo
    var actualCarUserName: String? = null //车辆实际使用人姓名
    var actualCarUserCredential: String? = null //车辆实际使用人身份证号
    var salerName: String? = null //推荐人姓名
    var salerMobile: String? = null //推荐人手机号

    /**
     * One entry per person in lenderVOs; type separates the main borrower (0) from a joint party
     * (1).
     */
    class LenderVOsBean : BaseBean() {
        /**
         * Non-null with default 0, while the outer bean's autochthon starts as null.
         */
        var autochthon: Int = 0 //是否本地户口
        var name: String? = null //配偶姓名
        var phone: String? = null //配偶手机号
        var coupleCardNo: String? = null //是否配偶征信查询,Y:是,N:否
        var cardId: String? = null //身份证ID
        var cardFacePath: String? = null //身份证正面base64
        var cardBackPath: String? = null//身份证背面base64
        var certStartDate: String? = null //身份证有效期起始
        var issueDept: String? = null //身份证签发机关
        var address: String? = null //户籍地址
        var type: Int? = null //客户类型，主贷人为0，联带人为1
        /**
         * Here 0 means yes and 1 means no, the reverse of the 0/1 flags newcar and isNetDeduct.
         * coupleCardNo uses Y/N for the same question.
         */
        var coupleIsQueryCredit: Int? = null  //是否配偶征信查询,0:是,1:否
        var certEndDate: String? = null //身份证有效期结束
        /**
         * Defaults to 0, which is not one of the listed codes 1 to 7.
         */
        var carType: Int = 0 //车贷类型  1.新车2.二手车3.续贷 4自备车5面签6纯后市场7.
        var custCompanyName: String? = null //企业名称
        var custCompanyProvince: String? = null //省份
        var custCompanyCity: String? = null //市
        var custCompanyArea: String? = null //区
        var custCompanyAddr: String? = null //单位详细地址
        var custCompanyProvinceCode: String? = null //省份代码
        var custCompanyCityCode: String? = null //市代码
        var custCompanyAreaCode: String? = null //区代码
        var custIncome: Int = 0 //月收入
        var relation: Int? = null
        var businessChannel: Int? = null //渠道
        var relationType: Int? = null //与租户关系
    }
}
