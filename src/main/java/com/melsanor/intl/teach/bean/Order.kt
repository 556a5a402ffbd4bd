/*
 * Order row of twelve nullable strings. It parcels them as one string array in declaration order,
 * and CREATOR reads them back by index, so the constructor order, the writeStringArray order and
 * the indices f[0] to f[11] must stay in step.
 */
package com.melsanor.intl.teach.bean

import android.os.Parcel
import android.os.Parcelable

/** One order row of the order list; travels to the details screen as a Parcelable. */
class Order(
    var name: String? = null, var amount: String? = null, var status: String? = null,
    var pay_time: String? = null, var service_end_at: String? = null, var order_id: String? = null,
    var order_sn: String? = null, var class_name: String? = null, var mobile: String? = null,
    var province: String? = null, var protocolUrl: String? = null, var courseId: String? = null
) : Parcelable {

    /**
     * Null fields survive, because a string array can hold null entries; a new field has to be
     * added here and in createFromParcel at the same index.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeStringArray(arrayOf(name, amount, status,
        pay_time, service_end_at, order_id, order_sn, class_name, mobile, province, protocolUrl, courseId))

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Order> {
            override fun createFromParcel(source: Parcel): Order {
                // writeToParcel always writes a non-null array, so !! holds for parcels written by
                // this class.
                val f = source.createStringArray()!!
                return Order(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], f[10], f[11])
            }

            override fun newArray(size: Int) = arrayOfNulls<Order>(size)
        }
    }
}
