/*
 * Carries one agreement entry (type, name and address) and implements Parcelable so Android can
 * pass it between components. The Parcel constructor must read the fields in the order
 * writeToParcel writes them: type, then name, then url.
 */
package com.tellalix.finance.function.xhg.bean

import android.os.Parcel
import android.os.Parcelable

import com.tellalix.model.BaseBean

class ProtocolAddrReqDTO() : BaseBean(), Parcelable {
    //协议类型
    var type = 0 //0
    //协议名
    var name: String? = null
    //协议地址
    var url: String? = null

    constructor(parcel: Parcel) : this() {
        type = parcel.readInt()
        name = parcel.readString()
        url = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(name)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion object by the name CREATOR to rebuild instances. newArray
     * returns slots that are null until they are filled.
     */
    companion object CREATOR : Parcelable.Creator<ProtocolAddrReqDTO> {
        override fun createFromParcel(parcel: Parcel): ProtocolAddrReqDTO {
            return ProtocolAddrReqDTO(parcel)
        }

        override fun newArray(size: Int): Array<ProtocolAddrReqDTO?> {
            return arrayOfNulls(size)
        }
    }
}
