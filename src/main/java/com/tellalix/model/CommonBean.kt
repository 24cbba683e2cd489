/*
 * Holds a flat set of mutable properties with no behaviour, so one object can carry values for
 * many unrelated requests and screens; each caller reads only the fields it needs. Most Int fields
 * start at -1 and most references at null, so code reading them must treat -1 or null as absent.
 * Nested values come through the Data inner class and through userAuthVos, a list of this same
 * type.
 */
package com.tellalix.model

import com.tellalix.common.network.BaseBean
import java.util.ArrayList

class CommonBean : BaseBean() {

    /**
     * Defaults to false, so an unset value cannot be told apart from a real false.
     */
    var register: Boolean = false

    var title: String? = null
    var versionFeature: Array<String>? = null
    var group: String? = null
    /**
     * Like the other -1 defaults, -1 marks no value, so check for it before using this as a
     * resource id.
     */
    var imageResource: Int = -1
    var smsTitle: String? = null
    var smsDescribe: String? = null
    var smsCount: Int = -1
    var smsImage: String? = null
    var smsType: Int = -1

    var nationality: String? = null
    var issueDept: String? = null
    var idCardAddress: String? = null
    var idCardFrontImgUrl: String? = null
    var idCardBackImgUrl: String? = null
    var idCardStartDate: String? = null
    var idCardEndDate: String? = null
    var certificateCode: String? = null
    var identifer: String? = null
    var applyStatus: Int = -1
    var loanStatus: Int = -1
    var address: String? = null
    var username: String? = null
    var token: String? = null
    var telephone: String? = null
    var verificationCode: String? = null
    var appName: String? = null
    var status: Int = -1
    var amount: Int = -1

    var loanType: String? = null
    var loanPeriod: Int = -1

    var id: Int = -1

    var identityType: Int = -1


    var credential: String? = null

    var certificateType: String? = null

    var bizId: String? = null

    var custName: String? = null

    var carBrandId: Int = -1
    var carBrandName: String? = null
    /**
     * Unlike carBrandId, which uses -1, absence here is null, so the two ids need different
     * checks.
     */
    var carModelId: Int? = null

    var carModel: String? = null


    var city: String? = null


    var advPicUrl: String? = null
    var advName: String? = null
    var advUrl: String? = null

    var data: Data? = null

    var proxyId: String? = null
    var proxyType: String? = null

    var mobile: String? = null
    /**
     * This is the only field that starts at a positive value, so it is 3 even when nothing is
     * assigned.
     */
    var playTime = 3


    var isContinueQuery: Int = -1

    var name: String? = null
    var idCardNo: String? = null
    var userType: Int? = null
    var identifier: String? = null
    var numberBindOrNot: Boolean = false
    var proxyName: String? = null
    var proxyPhone: String? = null
    var sex: Int? = null
    var carDetailName: String? = null
    var carModelName: String? = null
    var carMarkerName: String? = null
    /**
     * Each entry is a full CommonBean, so entries can carry their own userAuthVos and Data.
     */
    var userAuthVos: List<CommonBean>? = null
    /**
     * Nullable but starting at -1, so both null and -1 can mean absent; the same holds for
     * businessId and verifyStatus.
     */
    var icbcBaseId: Int? = -1
    var businessId: Int? = -1
    var verifyStatus: Int? = -1
    var loanBank: String? = null
    var loanAmount: String? = null
    var assurerNo: String? = null
    var payAmountPerInstalment: Float = -1f
    var monthPayment: Int = -1
    var loanMonth: Int = -1
    /**
     * Starts at 0 rather than -1, so a zero read here may be the default and not a set value.
     */
    var isNeedResetPwd: Int? = 0
    var url: String? = null
    var publishTime: String? = null
    var appLowestVersion: String? = null
    var appLatestVersion: String? = null
    var icon: String? = null

    /**
     * Being inner, each Data keeps a reference to its enclosing CommonBean and can only be built
     * from one; userId defaults to 0, not -1.
     */
    inner class Data {
        var name: String? = null
        var sex: String? = null
        var nation: String? = null
        var address: String? = null
        var issueDept: String? = null
        var certStartDate: String? = null
        var certEndDate: String? = null
        var bankMobile: ArrayList<String>? = null
        var userId: Int = 0
        var cardFacePath: String? = null
        var credential: String? = null
        var cardId: String? = null
        var cardBackPath: String? = null
    }


}
