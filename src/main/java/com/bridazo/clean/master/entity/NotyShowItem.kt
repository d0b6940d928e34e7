/*
 * Timestamp and count pair, defaulting to creation time in milliseconds and a count of one, made
 * Parcelable by hand.
 */
package com.bridazo.clean.master.entity

import android.os.Parcel
import android.os.Parcelable

data class NotyShowItem(
    var time: Long = System.currentTimeMillis(),
    var counts: Int = 1
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(time)
        writeInt(counts)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotyShowItem> = object : Parcelable.Creator<NotyShowItem> {
            // Reads in the order writeToParcel writes, time then counts; changing either side
            // alone breaks unparceling.
            override fun createFromParcel(source: Parcel): NotyShowItem = NotyShowItem(source.readLong(), source.readInt())
            override fun newArray(size: Int): Array<NotyShowItem?> = arrayOfNulls(size)
        }
    }
}
