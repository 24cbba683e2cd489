/*
 * A protocol clause, holding a name, a link and a selected flag, that can be passed between
 * Android components as a Parcelable.
 */
package com.tellalix.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 协议条款
 */
class BankAddAgreeBean : BaseBean, Parcelable {
    /**
     * name : 个人征信
     * url : https://**.**.**/**
     * select : true
     */

    var name: String? = null
    var url: String? = null
    var isSelect: Boolean = false

    constructor() {}

    /**
     * Reads the values in the same order that writeToParcel writes them (name, url, flag).
     * Changing the order in one method without the other would mix up the fields.
     */
    constructor(parcel: Parcel) : this() {
        this.name = parcel.readString()
        this.url = parcel.readString()
        // A Parcel stores the Boolean as one byte: 1 means true, and any nonzero byte reads back
        // as true.
        this.isSelect = parcel.readByte().toInt() != 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(url)
        parcel.writeByte((if (isSelect) 1 else 0).toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BankAddAgreeBean> {
        override fun createFromParcel(parcel: Parcel): BankAddAgreeBean {
            return BankAddAgreeBean(parcel)
        }

        override fun newArray(size: Int): Array<BankAddAgreeBean?> {
            return arrayOfNulls(size)
        }
    }
}
