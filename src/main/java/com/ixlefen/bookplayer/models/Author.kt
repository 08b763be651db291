/*
 * Holds an author's id and name and is Parcelable by hand: writeToParcel writes the id and then
 * the name, and CREATOR reads them back in that same order.
 */
package com.ixlefen.bookplayer.models

import android.os.Parcel
import android.os.Parcelable

data class Author(
    val id: Int,
    val name: String,
) : Parcelable {
    companion object {
        /**
         * Placeholder with id -1 and an empty name, used by Book.emptyBook.
         */
        val emptyAuthor = Author(-1,"")

        @JvmField
        val CREATOR: Parcelable.Creator<Author> =
            object : Parcelable.Creator<Author> {
                override fun createFromParcel(parcel: Parcel): Author {
                    val id = parcel.readInt()
                    // writeToParcel always writes a non-null name, so the assertion holds for
                    // parcels it produced.
                    val name = parcel.readString()!!
                    return Author(id, name)
                }

                override fun newArray(size: Int): Array<Author?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }

}
