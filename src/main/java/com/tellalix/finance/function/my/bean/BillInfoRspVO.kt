/*
 * Carries one repayment period of a bill and can pass through a Parcel, so it can travel between
 * Android components. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them, and CREATOR builds instances from that constructor.
 */
package com.tellalix.finance.function.my.bean

import android.os.Parcel
import android.os.Parcelable

import com.tellalix.model.BaseBean

class BillInfoRspVO() : BaseBean(),Parcelable {
    var billNum = 0// 第几期
    var businessId = 0// 业务单ID
    var endRepaymentTime: String? = null // 最终还款日期
    var overdueAmount: Double= 0.0 // 逾期金额
    var repaymentAmount: String ="0" // 还款金额
    var repaymentStatus = 0	// 四个小卡片状态0：已还款；1：提前结清；2：逾期；3:待还款；4:还款中
    var repaymentStatusName: String? = null // 状态名称
    var repaymentStatusDetailsName: String? = null // 明细中状态
    var repaymentTime: String? = null // 还款日期
    var repaymentWay: String? = null // 还款方式，多种以“,”分割
    var sumBillNum = 0 // 总期数s，正整数
    var repaymentDetailsAmount: String = "0" //明细链接中的剩余还款金额
    var periodStatusName: String? = null //明细链接中的期次状态

    /**
     * Must read each field with the same type and in the same order as writeToParcel; adding a
     * field means changing both, or every later value is read shifted.
     */
    constructor(parcel: Parcel) : this() {
        billNum = parcel.readInt()
        businessId = parcel.readInt()
        endRepaymentTime = parcel.readString()
        overdueAmount = parcel.readDouble()
        repaymentAmount = parcel.readString()
        repaymentStatus = parcel.readInt()
        repaymentStatusName = parcel.readString()
        repaymentStatusDetailsName = parcel.readString()
        repaymentTime = parcel.readString()
        repaymentWay = parcel.readString()
        sumBillNum = parcel.readInt()
        repaymentDetailsAmount = parcel.readString()
        periodStatusName = parcel.readString()

    }

    /**
     * Writes fields in the same sequence the Parcel constructor reads them; flags are not used.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(billNum)
        parcel.writeInt(businessId)
        parcel.writeString(endRepaymentTime)
        parcel.writeDouble(overdueAmount)
        parcel.writeString(repaymentAmount)
        parcel.writeInt(repaymentStatus)
        parcel.writeString(repaymentStatusName)
        parcel.writeString(repaymentStatusDetailsName)
        parcel.writeString(repaymentTime)
        parcel.writeString(repaymentWay)
        parcel.writeInt(sumBillNum)
        parcel.writeString(repaymentDetailsAmount)
        parcel.writeString(periodStatusName)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable system can find it as the static factory field.
     */
    companion object CREATOR : Parcelable.Creator<BillInfoRspVO> {
        override fun createFromParcel(parcel: Parcel): BillInfoRspVO {
            return BillInfoRspVO(parcel)
        }

        /**
         * Slots start as null and are filled by the caller.
         */
        override fun newArray(size: Int): Array<BillInfoRspVO?> {
            return arrayOfNulls(size)
        }
    }
}
