/*
 * A data dictionary of option lists for a loan application form, where each property holds the
 * entries of one category, such as sex, marital status, industry or driver's license, for the
 * postal bank and for other lenders. Every category is a nullable ArrayList that starts as null
 * and stays null until something assigns it, so readers must handle both a missing list and an
 * empty one. All of the categories share the nested entry type, so one piece of code can read any
 * of them. Property names mix upper-case keys and lower-case keys; they are kept exactly as
 * declared.
 */
package com.tellalix.model

/**
 * 邮储OS 数据字典Bean
 */
class ApplyLoanPSBCOsBean : BaseBean() {
    /*分母透支交易代码*/
    var PSBC_MTD_CDE: ArrayList<PSBCOsBean>? = null
    /*客户类型*/
    var PSBC_GUAR_CUST_TYPE: ArrayList<PSBCOsBean>? = null
    /*行业编码*/
    var PSBC_INDUSTRY: ArrayList<PSBCOsBean>? = null
    /*注册地址和实际居住地址是同一个吗*/
    var PSBC_REG_LIVE: ArrayList<PSBCOsBean>? = null
    /*项目类型*/
    var PSBC_PROJECT_TYP: ArrayList<PSBCOsBean>? = null
    /*委托人类型*/
    var PSBC_APPT_TYP: ArrayList<PSBCOsBean>? = null
    /*党政机关公务员大学社会团体学校厂矿军队企业事业法律关系人*/
    var PSBC_INDIV_PRO: ArrayList<PSBCOsBean>? = null
    /*是否*/
    var PSBC_YES_NO: ArrayList<PSBCOsBean>? = null
    /*货车车辆当前工作状态*/
    var PSBC_CAR_WORK_STATE: ArrayList<PSBCOsBean>? = null
    /*货车车辆颜色*/
    var PSBC_CAR_COLOR: ArrayList<PSBCOsBean>? = null
    /*个人职务*/
    var PSBC_POSITION_OPT: ArrayList<PSBCOsBean>? = null
    /* 是否开通资产抵押业务 */
    var PSBC_POWER_TYPE: ArrayList<PSBCOsBean>? = null
    /*银行联系类型*/
    var PSBC_CONTACT_RELATION_TYPE: ArrayList<PSBCOsBean>? = null
    /*性别*/
    var PSBC_SEX: ArrayList<PSBCOsBean>? = null
    /*婚姻状态*/
    var PSBC_MARITAL_STATUS: ArrayList<PSBCOsBean>? = null
    /*文化程度*/
    var PSBC_EDUCATION_LEVEL: ArrayList<PSBCOsBean>? = null
    /*现状*/
    var PSBC_CURR_SITUATION: ArrayList<PSBCOsBean>? = null

    /*性别*/
    var sex: ArrayList<PSBCOsBean>? = null
    /*民族*/
    var ethnic: ArrayList<PSBCOsBean>? = null
    /*学历*/
    var edulvl: ArrayList<PSBCOsBean>? = null
    /*关系*/
    var reltship: ArrayList<PSBCOsBean>? = null
    /*是否新款车辆*/
    var newcar: ArrayList<PSBCOsBean>? = null
    /* 是否拥有驾照 */
    var newhope_driver_license: ArrayList<PSBCOsBean>? = null
    /* 客户婚姻状态 */
    var newhope_marital_status: ArrayList<PSBCOsBean>? = null
    /* 配偶关系 */
    var newhope_reltship: ArrayList<PSBCOsBean>? = null
    /* 行业信息 */
    var newhope_industry: ArrayList<PSBCOsBean>? = null
    /* 是否有驾驶证 */
    var DRIVER_LICENSE_FLAG: ArrayList<PSBCOsBean>? = null
    /* 工行配偶与出借人的关系 */
    var ICBC_SPOUSE_RELATIONSHIP_WITH_LENDER: ArrayList<PSBCOsBean>? = null
    /* 工行申请类型 */
    var ICBC_APPLY_TYPE: ArrayList<PSBCOsBean>? = null
    /* 工行是否拥有驾驶证 */
    var ICBC_DRIVER_LICENSE: ArrayList<PSBCOsBean>? = null
    /* 工行是否购买 */
    var ICBC_IS_BUY: ArrayList<PSBCOsBean>? = null
    /* 建行婚姻状态 */
    var CCB_MARITAL_STATUS: ArrayList<PSBCOsBean>? = null
    /* 建行驾照 */
    var CCB_DRIVER_LICENSE: ArrayList<PSBCOsBean>? = null
    /* 建行贷款年份 */
    var CCB_LOAN_YEAR: ArrayList<PSBCOsBean>? = null
    /* 工行征信报告 */
    var ICBC_CREDIT: ArrayList<PSBCOsBean>? = null
    /* 工行亲属关系 */
    var ICBC_RELE_TYPE: ArrayList<PSBCOsBean>? = null
    /* 工行装饰装修类型 */
    var ICBC_AREA_PER: ArrayList<PSBCOsBean>? = null
    /* 好生买卖婚姻信息 */
    var HSCF_MARITAL_STATUS: ArrayList<PSBCOsBean>? = null
    /* 好生买卖文化信息 */
    var HSCF_EDUCATION_LEVEL: ArrayList<PSBCOsBean>? = null

    /**
     * One dictionary entry, holding four nullable strings: the category field and its display
     * name, plus the entry code and its display value. For example, a sex entry would carry its
     * code in code and its label in codeName. The entry also inherits whatever SelectBean
     * declares.
     */
    class PSBCOsBean : SelectBean() {
        /*  field/name/code/codeName 统一处理 开始   */
        /*字段名*/
        var field: String? = null
        /*名字*/
        var fieldName: String? = null
        /*id*/
        var code: String? = null
        /*值*/
        var codeName: String? = null
        /*     统一处理 结束  */
    }
}
