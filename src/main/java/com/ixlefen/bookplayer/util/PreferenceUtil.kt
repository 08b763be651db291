/*
 * Keeps app settings and playback progress in the default SharedPreferences. Primitive values are
 * stored directly, while objects such as the last played book, favorites and downloaded books or
 * chapters are stored as JSON strings through Gson. List entries are never edited in place: each
 * toggle reads and parses the whole list, builds a new one, and writes it back whole. Resuming
 * playback uses two keys per book, one for the last chapter id and one per book-and-chapter pair
 * for the time. setTimePlayed writes both keys and records the book as last played, and
 * getTimePlayed reads them back.
 */
package com.ixlefen.bookplayer.util

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.google.gson.GsonBuilder
import com.ixlefen.bookplayer.AUDIO_FADE_DURATION
import com.ixlefen.bookplayer.App
import com.ixlefen.bookplayer.CROSS_FADE_DURATION
import com.ixlefen.bookplayer.DID_START_WELCOME
import com.ixlefen.bookplayer.DOWNLOAD_BOOKS
import com.ixlefen.bookplayer.DOWNLOAD_CHAPTERS
import com.ixlefen.bookplayer.EXPAND_NOW_PLAYING_PANEL
import com.ixlefen.bookplayer.FAVORITE_BOOKS
import com.ixlefen.bookplayer.LAST_CHAPTER_OF_BOOK
import com.ixlefen.bookplayer.LAST_PLAYED_BOOK
import com.ixlefen.bookplayer.PLAYBACK_SPEED
import com.ixlefen.bookplayer.RECOMMEND_GENRE_IDs
import com.ixlefen.bookplayer.TIME_PLAYED_FORMAT
import com.ixlefen.bookplayer.models.Book
import com.ixlefen.bookplayer.models.Chapter
import com.ixlefen.bookplayer.models.ListBook
import com.ixlefen.bookplayer.models.ListChapter

object PreferenceUtil {
    val sharedPreferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(App.context)

    fun registerOnSharedPreferenceChangedListener(
        listener: SharedPreferences.OnSharedPreferenceChangeListener
    ) = sharedPreferences.registerOnSharedPreferenceChangeListener(listener)

    fun unregisterOnSharedPreferenceChangedListener(
        changeListener: SharedPreferences.OnSharedPreferenceChangeListener
    ) = sharedPreferences.unregisterOnSharedPreferenceChangeListener(changeListener)

    /**
     * Builds a new Gson for each call and stores the JSON text under key with apply(), so the disk
     * write is asynchronous; a null value is written as the JSON text "null", which parses back to
     * null.
     */
    private fun <T> put(value: T, key: String) {
        val str = GsonBuilder().create().toJson(value)
        sharedPreferences.edit().putString(key, str).apply()
    }

    private inline fun <reified T> get(key: String): T? {
        val str = sharedPreferences.getString(key, null)
        return GsonBuilder().create().fromJson(str, T::class.java)
    }

    /**
     * Reads 0 when the key has never been written, and this object offers no setter for it.
     */
    val crossFadeDuration: Int
        get() = sharedPreferences.getInt(CROSS_FADE_DURATION, 0)

    var audioFadeDuration: Int
        get() = sharedPreferences.getInt(AUDIO_FADE_DURATION, 0)
        set(audioFadeDuration) = sharedPreferences
            .edit()
            .putInt(AUDIO_FADE_DURATION, audioFadeDuration)
            .apply()

    /**
     * Defaults to normal speed, 1f, when nothing is stored.
     */
    var playbackSpeed: Float
        get() = sharedPreferences.getFloat(PLAYBACK_SPEED, 1f)
        set(speed) = sharedPreferences
            .edit()
            .putFloat(PLAYBACK_SPEED, speed)
            .apply()

    /**
     * Fills the LAST_CHAPTER_OF_BOOK template with the book id, giving one key per book.
     */
    fun lastChapterOfBookKey(book: Book): String {
        return String.format(LAST_CHAPTER_OF_BOOK, book.id)
    }

    /**
     * The key depends on both ids, so each chapter of a book keeps its own saved time.
     */
    fun timePlayedKey(book: Book, chapter: Chapter): String {
        return String.format(TIME_PLAYED_FORMAT, book.id, chapter.id)
    }

    val lastPlayedBook: Book?
        get() {
            val str = sharedPreferences.getString(LAST_PLAYED_BOOK, null)
            // Gson returns null for a null string, so an absent key yields null rather than
            // throwing.
            return GsonBuilder().create().fromJson(str, Book::class.java)
        }

    /**
     * Returns a result only when the stored chapter id matches one of the book's chapters and its
     * saved time is positive; for example, a stored id of 7 with no chapter 7 in the book gives
     * null.
     */
    fun getTimePlayed(book: Book): Pair<Chapter, Int>? {
        val chapters = book.chapters
        if (chapters.isNullOrEmpty()) return null
        // -1 marks that no chapter has been recorded for this book.
        val lastPlayedChapterId = sharedPreferences.getInt(lastChapterOfBookKey(book), -1)
        val lastPlayedChapter = chapters.find { it.id == lastPlayedChapterId }
            ?: return null
        val timePlayed = sharedPreferences.getInt(timePlayedKey(book, lastPlayedChapter), 0)
        return if (timePlayed > 0) {
            Pair(lastPlayedChapter, timePlayed)
        } else {
            null
        }
    }

    /**
     * A time of zero or less is saved as 1, because getTimePlayed treats 0 as "no progress"; this
     * way a chapter that has just started is still found on resume.
     */
    fun setTimePlayed(book: Book, chapter: Chapter, timePlayed: Int) {
        setLastPlayedBook(book)
        sharedPreferences
            .edit()
            .putInt(timePlayedKey(book, chapter), if (timePlayed <= 0) 1 else timePlayed)
            .putInt(lastChapterOfBookKey(book), chapter.id)
            .apply()
    }

    var didStartWelcome: Boolean
        get() = sharedPreferences.getBoolean(DID_START_WELCOME, false)
        set(didStartWelcome) {
            sharedPreferences
                .edit()
                .putBoolean(DID_START_WELCOME, didStartWelcome)
                .apply()
        }

    /**
     * Passing null stores "null", which lastPlayedBook then reads back as null.
     */
    fun setLastPlayedBook(book: Book?) {
        put(book, LAST_PLAYED_BOOK)
    }

    /**
     * Returns an empty set when the key is absent.
     */
    var recommendGenreIDs: Set<String>?
        get() = sharedPreferences.getStringSet(RECOMMEND_GENRE_IDs, emptySet())
        set(values) = sharedPreferences
            .edit()
            .putStringSet(RECOMMEND_GENRE_IDs, values)
            .apply()

    val favoriteBooks: ListBook
        get() {
            val str = sharedPreferences.getString(FAVORITE_BOOKS, null)
            val books = GsonBuilder().create().fromJson(str, ListBook::class.java)
            // A missing key parses to null, which is replaced by an empty list so callers always
            // get a ListBook.
            return books ?: ListBook(emptyList())
        }

    fun setFavoriteBooks(value: ListBook) = put<ListBook>(
        value,
        FAVORITE_BOOKS
    )

    fun isBookFavorite(book: Book): Boolean {
        return favoriteBooks.books?.any { it.id == book.id } ?: false
    }

    /**
     * Removes the book if any entry has the same id, otherwise appends it; the whole list is then
     * serialized and saved again.
     */
    fun toggleFavorite(book: Book) {
        val books = favoriteBooks.books
        setFavoriteBooks(
            if (books.any { it.id == book.id }) {
                // Drops only the first entry with a matching id
                var removed = false
                ListBook(books.filter {
                    if (!removed && it.id == book.id) {
                        removed = true
                        false
                    } else {
                        true
                    }
                })
            } else {
                ListBook(books + book)
            }
        )
    }

    var downloadBooks: ListBook
        get() {
            val str = sharedPreferences.getString(DOWNLOAD_BOOKS, null)
            val books = GsonBuilder().create().fromJson(str, ListBook::class.java)
            return books ?: ListBook(emptyList())
        }
        set(value) = put(value, DOWNLOAD_BOOKS)

    /**
     * Appends only when no entry has this id, so repeated calls keep a single entry; downloadBooks
     * is parsed again from storage for the append.
     */
    fun saveDownloadBook(book: Book) {
        val books = downloadBooks.books
        if (!books.any { it.id == book.id }) {
            downloadBooks = ListBook(downloadBooks.books + book)
        }
    }

    /**
     * Same remove-or-append rule as toggleFavorite, matched by id, applied to the downloaded-books
     * list.
     */
    fun toggleDownload(book: Book) {
        val books = downloadBooks.books
        downloadBooks = if (books.any { it.id == book.id }) {
            // Drops only the first entry with a matching id
            var removed = false
            ListBook(books.filter {
                if (!removed && it.id == book.id) {
                    removed = true
                    false
                } else {
                    true
                }
            })
        } else {
            ListBook(downloadBooks.books + book)
        }
    }

    /**
     * Parses the full stored chapter list on every call and matches by id only.
     */
    fun isChapterDownloaded(
        chapter: Chapter
    ): Boolean = downloadChapters.chapters.any { it.id == chapter.id }

    var downloadChapters: ListChapter
        get() {
            val str = sharedPreferences.getString(DOWNLOAD_CHAPTERS, null)
            val chapters = GsonBuilder().create().fromJson(str, ListChapter::class.java)
            return chapters ?: ListChapter(emptyList())
        }
        set(chapters) = put(chapters, DOWNLOAD_CHAPTERS)

    /**
     * Removes the chapter if its id is already stored, otherwise appends it, then writes the list
     * back.
     */
    fun toggleDownloadChapter(chapter: Chapter) {
        val chapters = downloadChapters.chapters
        downloadChapters = if (chapters.any { it.id == chapter.id }) {
            // Drops only the first entry with a matching id
            var removed = false
            ListChapter(chapters.filter {
                if (!removed && it.id == chapter.id) {
                    removed = true
                    false
                } else {
                    true
                }
            })
        } else {
            ListChapter(downloadChapters.chapters + chapter)
        }
    }

    val isExpandPanel: Boolean
        get() = sharedPreferences.getBoolean(EXPAND_NOW_PLAYING_PANEL, false)

}
