/*
 * A reader's id and name, made Parcelable by hand, with a companion holding an empty reader and
 * the CREATOR that rebuilds instances.
 */
package com.ixlefen.bookplayer.models

import android.os.Parcel
import android.os.Parcelable

data class Reader(
    val id: Int,
    val name: String,
) : Parcelable {
    companion object {
        /**
         * Placeholder reader with id -1 and an empty name.
         */
        val emptyReader = Reader(-1, "")

        @JvmField
        val CREATOR: Parcelable.Creator<Reader> =
            object : Parcelable.Creator<Reader> {
                // Reads id then name, the order writeToParcel writes them.
                override fun createFromParcel(parcel: Parcel): Reader {
                    val id = parcel.readInt()
                    // The !! throws on a null string, so the parcel must hold the name written by
                    // writeToParcel.
                    val name = parcel.readString()!!
                    return Reader(id, name)
                }

                override fun newArray(size: Int): Array<Reader?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A new field has to be written here and read at the same place in createFromParcel.
        parcel.writeInt(id)
        parcel.writeString(name)
    }

}
