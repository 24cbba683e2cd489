/*
 * Holds the values of an ID card as nullable fields: personal details, address split into
 * province, city and county, the issuing authority, validity period, type and portrait, plus a raw
 * byte array of character info. Each setter is private, so code outside the class can only read
 * them.
 */
package com.cc.ocr.yunmai

class IDCard {
    /**
     * A val with no setter, so every instance reports -2.
     */
    val recogStatus: Int = -2
    //姓名
    var ymName: String? = null
        private set
    //性别
    var ymSex: String? = null
        private set
    //民族
    var ymEthnicity: String? = null
        private set
    //出生
    var ymBirth: String? = null
        private set
    //地址
    var ymAddress: String? = null
        private set
    //身份证号
    var ymCardNo: String? = null
        private set
    //签发机关
    var ymAuthority: String? = null
        private set
    //有效期限
    var ymPeriod: String? = null
        private set
    //图像水印标志
    var ymMemo: String? = null
        private set
    //证件类型
    var ymType: String? = null
        private set
    //头像
    var ymCover: String? = null
        private set
    //字段信息字典编码

    var charInfo: ByteArray? = null
        private set
    //省
    var ymAddSheng: String? = null
        private set
    //市
    var ymAddShi: String? = null
        private set
    //县(区)
    var ymAddXian: String? = null
        private set

    /**
     * Defaults to false; like the other fields it can only be assigned from inside this class.
     */
    var isIDCard = false
        private set
}
