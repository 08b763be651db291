/*
 * Describes a chapter by an int id and name, link and time strings. It is written to a Parcel by
 * hand so it can travel in bundles and intents.
 */
package com.ixlefen.bookplayer.models

import android.os.Parcel
import android.os.Parcelable

data class Chapter(
    val id: Int,
    val name: String,
    val link: String,
    val time: String,
) : Parcelable {
    companion object {
        /**
         * Placeholder chapter with id -1 and empty strings, used where no chapter is playing.
         */
        val emptyChapter = Chapter(-1, "", "", "")

        @JvmField
        val CREATOR: Parcelable.Creator<Chapter> =
            object : Parcelable.Creator<Chapter> {
                // Reads id, name, link then time, the order writeToParcel writes them.
                override fun createFromParcel(parcel: Parcel): Chapter {
                    val id = parcel.readInt()
                    // readString can return null; the !! makes such a parcel throw rather than
                    // build a Chapter holding null.
                    val name = parcel.readString()!!
                    val link = parcel.readString()!!
                    val time = parcel.readString()!!
                    return Chapter(id, name, link, time)
                }

                // Array slots start null until filled.
                override fun newArray(size: Int): Array<Chapter?> {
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
        parcel.writeString(link)
        parcel.writeString(time)
    }

}
