/*
 * A genre's id and name, made Parcelable by hand so screens can pass genres in navigation bundles.
 */
package com.ixlefen.bookplayer.models

import android.os.Parcel
import android.os.Parcelable

data class Genre(
    val id: Int,
    val name: String,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Genre> =
            object : Parcelable.Creator<Genre> {
                // Reads id then name, the order writeToParcel writes them.
                override fun createFromParcel(parcel: Parcel): Genre {
                    val id = parcel.readInt()
                    // A null string read here throws instead of making a Genre with a null name.
                    val name = parcel.readString()!!
                    return Genre(id, name)
                }

                override fun newArray(size: Int): Array<Genre?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Zero, since no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }

}
