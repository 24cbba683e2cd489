/*
 * Holds one bank card's details and passes them between Android components as a Parcelable, while
 * BaseBean also makes it Serializable. The Parcel constructor and writeToParcel must handle fields
 * in the same order, and CREATOR rebuilds cards through that constructor.
 */
package com.tellalix.model

import android.os.Parcel
import android.os.Parcelable

class BankCardBean : BaseBean,Parcelable{

    var id = 0
    var bankCardNo: String? = null //银行卡号
    var bankCode: String? = null //银行卡code码
    var bankName: String? = null //银行名字
    var iconUrl: String? = null //银行图标
    var cardType = 0 //卡类型
    var cardTypeName: String? = null // 卡类型说明
    var deductionOrder = 0 //扣款顺序
    var checked = false
    var bgIconUrl: String? = null //底部背景地址
    var bgUrl: String? = null   //银行背景
    var bankMobile: String? = null //银行预留手机号

    var payAgreementList: List<BankAddAgreeBean>? = null
    var checkType: String? = null // 支持的校验方式（含 "1"、"2"）

    /** cardType as a kind of card: 2 credit, 3 saving, else debit. */
    val cardTypes: CardType get() = when (cardType) { 2 -> CardType.CreditCard; 3 -> CardType.SavingCard; else -> CardType.DebitCard }
    /**
     * True only when cardType is 2. For example, 3 maps to SavingCard and 0 to DebitCard, both
     * false.
     */
    fun isCreditCard() = cardTypes == CardType.CreditCard
    enum class CardType(val value: String) { DebitCard("借记卡"), CreditCard("信用卡"), SavingCard("储蓄卡") }

    constructor()

    /**
     * Parcel carries no field names, so reads must follow writeToParcel's order exactly. Any
     * reordered or added field changes both methods.
     */
    constructor(parcel: Parcel) : this() {
        bankCardNo = parcel.readString()
        bankCode = parcel.readString()
        bankName = parcel.readString()
        iconUrl = parcel.readString()
        cardType = parcel.readInt()
        cardTypeName = parcel.readString()
        deductionOrder = parcel.readInt()
        // checked travels as one byte, 1 or 0, and any nonzero byte reads back as true.
        checked = parcel.readByte() != 0.toByte()
        bgIconUrl = parcel.readString()
        bgUrl = parcel.readString()
        bankMobile = parcel.readString()
        // Gives null when a null list was written; otherwise it builds each entry with
        // BankAddAgreeBean's creator.
        payAgreementList = parcel.createTypedArrayList(BankAddAgreeBean.CREATOR)
        // id comes after the list rather than first, so it must be read at this position.
        id = parcel.readInt()
        checkType = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bankCardNo)
        parcel.writeString(bankCode)
        parcel.writeString(bankName)
        parcel.writeString(iconUrl)
        parcel.writeInt(cardType)
        parcel.writeString(cardTypeName)
        parcel.writeInt(deductionOrder)
        parcel.writeByte(if (checked) 1 else 0)
        parcel.writeString(bgIconUrl)
        parcel.writeString(bgUrl)
        parcel.writeString(bankMobile)
        parcel.writeTypedList(payAgreementList)
        parcel.writeInt(id)
        parcel.writeString(checkType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the static field named CREATOR when unparcelling. newArray returns an
     * all-null array for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<BankCardBean> {
        override fun createFromParcel(parcel: Parcel): BankCardBean {
            return BankCardBean(parcel)
        }

        override fun newArray(size: Int): Array<BankCardBean?> {
            return arrayOfNulls(size)
        }
    }
}
