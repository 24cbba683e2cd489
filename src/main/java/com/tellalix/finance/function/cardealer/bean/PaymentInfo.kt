/*
 * Carries a payment record between Android components as a Parcelable. writeToParcel writes the
 * seven fields in declaration order, and the Parcel constructor reads them back in exactly that
 * order, so changing the order on either side mixes up the values.
 */
package com.tellalix.finance.function.cardealer.bean

import android.os.Parcel
import android.os.Parcelable

data class PaymentInfo(
    var payAmount: Int?,
    var payBankCard: String?,
    var payCarModel: String?,
    var payName: String?,
    var payOrderNumber: Int?,
    var payTime: String?,
    var phoneNumber: String?
) : Parcelable {
    /**
     * Int fields go through readValue and a safe cast, so a null written by writeValue comes back
     * as null rather than 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(payAmount)
        parcel.writeString(payBankCard)
        parcel.writeString(payCarModel)
        parcel.writeString(payName)
        parcel.writeValue(payOrderNumber)
        parcel.writeString(payTime)
        parcel.writeString(phoneNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion by the name CREATOR when it rebuilds instances.
     */
    companion object CREATOR : Parcelable.Creator<PaymentInfo> {
        override fun createFromParcel(parcel: Parcel): PaymentInfo {
            return PaymentInfo(parcel)
        }

        override fun newArray(size: Int): Array<PaymentInfo?> {
            return arrayOfNulls(size)
        }
    }
}
