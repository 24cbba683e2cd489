/*
 * Mutable record of a car shop: code and name, status numbers, contacts, location by id and name,
 * bank details, license and protocol fields, responsible people and review notes. Every field is
 * nullable and starts null, except id, which the caller supplies.
 */
package com.tellalix.finance.function.cardealer.bean

/**
 * Only id sits in the constructor, so the generated equals, hashCode, toString and copy use id
 * alone; two shops with the same id compare equal.
 */
data class CarShopVo(
    var id: Int?
) {
    var carShopCode: String? = null
    var carShopName: String? = null
    var archiveStatus: Int? = null
    var carShopStatus: Int? = null
    var contactsName: String? = null
    var contactsMobile: String? = null
    var contactsWechat: String? = null
    var creatorName: String? = null
    var provinceId: Int? = null
    var province: String? = null
    var cityId: Int? = null
    var city: String? = null
    var contactsId: Int? = null
    var creatorId: Int? = null
    var areaId: Int? = null
    var area: String? = null
    var carShopAdr: String? = null
    var businessLicense: String? = null
    var businessCertificate: String? = null
    var payee: String? = null
    var bankNumber: String? = null
    var bankName: String? = null
    var bankAddress: String? = null
    var bankMobile: String? = null
    var carShopProtocol: String? = null
    var responsibilityName: String? = null
    var responsibilityMobile: String? = null
    var formerResponsibilityName: String? = null
    var userId: Int? = null
    var dataSource: String? = null
    var responsibilityId: Int? = null
    var formerResponsibilityId: Int? = null
    var reviewInfo: String? = null
    var reviewDescription: String? = null
}
