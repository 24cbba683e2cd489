/*
 * Holds the data of one loan application as a mutable tree of beans. A top-level object carries
 * its own loose string fields plus four nested beans: applicant details, the loaner's personal and
 * contact details, the loan car and the car itself. Every class extends BaseBean and has only
 * public var properties with defaults, so a caller can create one empty and fill it field by
 * field. No method here validates or converts values, and dates, amounts and mileage stay as
 * strings.
 */
package com.tellalix.model

class ApplyLoanPSBCBean : BaseBean() {

    var verificationCode: String? = null
    /**
     * The nested beans are created eagerly and typed non-null, so code can write applyInfo.name
     * without a null check. Assigning a new instance replaces that whole group at once.
     */
    var applyInfo: ApplyInfo = ApplyInfo()
    var loanCarInfo: LoanCarInfo = LoanCarInfo()
    var loanerInfo: LoanerInfo = LoanerInfo()
    var address: String? = null
    var areaCode: String? = null
    var auctionPriceCondition: String? = null
    var balance: String? = null
    var color: String? = null
    /**
     * vin and color here are separate from CarInfo.vin and LoanCarInfo.color. Nothing in this
     * class keeps the copies in step, so a writer must set each one it relies on.
     */
    var vin: String? = null
    var factoryDate: String? = null
    var mileage: String? = null
    var reserved: String? = null
    var switchNum: String? = null
    var technicalSituation: String? = null
    var carInfo: CarInfo = CarInfo()

    class CarInfo : BaseBean() {
        // carModelId is a non-null Int, so it reads 0 until a caller sets a model.
        var carModelId: Int = 0
        var carModelName: String? = null
        var energyType: String? = null
        var engineNo: String? = null
        var purchaseTaxAt: String? = null
        var firstRegisterAt: String? = null
        var vin: String? = null
        var vendorType: String? = null
        var vendorName: String? = null
    }

    class ApplyInfo : BaseBean() {
        var userId: Int = 0
        var salesId: Int = 0
        var salerName: String? = null
        var name: String? = null
        var salerMobile: String? = null
        var type: Int = 0
        var businessChannel: Int = 0
        var cardId: String? = null
        var address: String? = null
        var sex: String? = null
        var nation: String? = null
        var issueDept: String? = null
        var certStartDate: String? = null
        var certEndDate: String? = null
        var licIndLineage: String? = null
        var driverLicense: String? = null
        var driverLicenseFlag: Int = 0
        var isCprsvLoan: String? = null
        var phone: String? = null
        var chexzId: String? = null
        var loanYears: Int = 0
        /**
         * carType starts at 2, unlike the other Int fields, which start at 0, so a new ApplyInfo
         * already carries that value unless a caller overwrites it.
         */
        var carType: Int = 2
        var custIncome: String? = null
        var intentionCarModel: String? = null

    }

    class LoanCarInfo : BaseBean() {
        var scarDriDist: String? = null
        var carShopCity: String? = null
        var vehicleIdNum: String? = null
        var transferTimes: String? = null
        var licCity: String? = null
        var firstRegisterDate: String? = null
        var leaveRegisterDate: String? = null
        var carDealer: String? = null
        var workState: String? = null
        var mileAgeType: String? = null
        var powerSource: String? = null
        var color: String? = null
        var vehicleLicensefront: String? = null
        var vehicleLicenseback: String? = null
        var licCityCode: String? = null
        var zone: String? = null
    }

    class LoanerInfo : BaseBean() {
        var pegProvince: String? = null
        var pegProvinceCode: String? = null
        /**
         * workYears is nullable yet starts at 0, while contactShip2 starts at null. A fresh bean
         * therefore reports zero work years but no second contact relation, and the non-null
         * contactShip always holds a number.
         */
        var workYears: Int? = 0
        var contactShip: Int = 0
        var contactShip2: Int? = null
        var pegCity: String? = null
        var pegCityCode: String? = null
        var occupation: String? = null
        var educationLevel: String? = null
        var incomeSource: String? = null
        var positionOpt: String? = null
        var liveHouseProvince: String? = null
        var liveHouseProvinceCode: String? = null
        var liveHouseCity: String? = null
        var liveHouseCityCode: String? = null
        var liveHouseArea: String? = null
        var liveHouseAreaCode: String? = null
        var liveHouseAddr: String? = null
        var maritalStatus: String? = null
        var contactName: String? = null
        var contactCell: String? = null
        /**
         * The second contact is kept in parallel fields ending in 2, matching contactName,
         * contactCell and contactShip for the first.
         */
        var contactName2: String? = null
        var contactCell2: String? = null
        var custCompany: String? = null
        var companyProvince: String? = null
        var companyProvinceCode: String? = null
        var companyCity: String? = null
        var companyCityCode: String? = null
        var companyArea: String? = null
        var companyAreaCode: String? = null
        var companyAddr: String? = null
        var industry: String? = null
        var liveHouseInfo: String? = null
        /**
         * Province, city and area each come as a name and a Code pair, and nothing here checks
         * that the two agree.
         */
        var pptyProvince: String? = null
        var pptyProvinceCode: String? = null
        var pptyCity: String? = null
        var pptyCityCode: String? = null
        var pptyArea: String? = null
        var pptyAreaCode: String? = null
        var pptyAddr: String? = null
        var pptyLive: String? = null
        var authorizationAddress: String? = null
        var education: String? = null
        var area: String? = null
        var areaCode: String? = null
        var liveHouseType: String? = null
        var jobIndustry: String? = null
        var jobWork: String? = null
        var positionLevel: String? = null
        var companyAddrProvince: String? = null
        var contactSRel: String? = null
        var contactSRel2: String? = null
    }
}
