/*
 * Holds a book's catalogue data and playback progress, and is Parcelable by hand. writeToParcel
 * and CREATOR must keep the same field order. Author, Reader, Chapter and Genre write themselves
 * inline into the same parcel. Before each nullable field is written, an int flag is written: 1
 * means a value follows, 0 means null.
 */
package com.ixlefen.bookplayer.models

import android.os.Parcel
import android.os.Parcelable

data class Book(
    val id: Int,
    val name: String,
    val description: String,
    var star: Float,
    var author: Author,
    var reader: Reader,
    var chapters: List<Chapter>?,
    val dateCreated: Long,
    val image: String,
    val language: String,
    var genres: List<Genre>,
    var currentChapter: Chapter? = null,
    var timePlayed: Long? = null,
) : Parcelable {
    companion object {
        /**
         * One shared placeholder whose fields are var, so changing it (for example with reset) is
         * seen by every holder of emptyBook.
         */
        val emptyBook =
            Book(
                -1, "", "", 0f, Author.emptyAuthor,
                Reader.emptyReader, null, 0, "",
                "", emptyList(), null, null
            )

        @JvmField
        val CREATOR: Parcelable.Creator<Book> = object : Parcelable.Creator<Book> {
            override fun createFromParcel(parcel: Parcel): Book {
                val id = parcel.readInt()
                val name = parcel.readString()!!
                val description = parcel.readString()!!
                val star = parcel.readFloat()
                // Nested values carry no class header, so each is read with its own CREATOR,
                // matching the direct writeToParcel calls.
                val author = Author.CREATOR.createFromParcel(parcel)
                val reader = Reader.CREATOR.createFromParcel(parcel)
                // A flag of 0 gives null; otherwise the next int is the count, so two chapters
                // arrive as 1, 2, chapter, chapter.
                val chapters = if (parcel.readInt() == 0) null else List(parcel.readInt()) {
                    Chapter.CREATOR.createFromParcel(parcel)
                }
                val dateCreated = parcel.readLong()
                val image = parcel.readString()!!
                val language = parcel.readString()!!
                // Genres are never null: only a count is written, and a count of 0 gives an empty
                // list.
                val genres = List(parcel.readInt()) { Genre.CREATOR.createFromParcel(parcel) }
                val currentChapter =
                    if (parcel.readInt() == 0) null else Chapter.CREATOR.createFromParcel(parcel)
                val timePlayed = if (parcel.readInt() == 0) null else parcel.readLong()
                return Book(
                    id,
                    name,
                    description,
                    star,
                    author,
                    reader,
                    chapters,
                    dateCreated,
                    image,
                    language,
                    genres,
                    currentChapter,
                    timePlayed,
                )
            }

            override fun newArray(size: Int): Array<Book?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Clears only the playback progress; catalogue fields stay the same.
     */
    fun reset() {
        currentChapter = null
        timePlayed = null
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeFloat(star)
        author.writeToParcel(parcel, flags)
        reader.writeToParcel(parcel, flags)
        // The let block ends in forEach, which returns Unit, so the elvis writes 0 only when
        // chapters is null.
        chapters?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { chapter -> chapter.writeToParcel(parcel, flags) }
        } ?: parcel.writeInt(0)
        parcel.writeLong(dateCreated)
        parcel.writeString(image)
        parcel.writeString(language)
        parcel.writeInt(genres.size)
        genres.forEach { genre -> genre.writeToParcel(parcel, flags) }
        // Same flag scheme: 1 followed by the chapter, or a lone 0.
        currentChapter?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        // The flag comes first, then the long only when present, matching the read in
        // createFromParcel.
        timePlayed?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
    }

}
