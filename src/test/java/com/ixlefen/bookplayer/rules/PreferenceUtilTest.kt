/*
 * Checks how PreferenceUtil stores per-book state: the resume point written by setTimePlayed and
 * read by getTimePlayed, and the favourite and download lists, which match books and chapters by
 * id. A local helper builds the books, so only their id, chapters and name vary.
 */
package com.ixlefen.bookplayer.rules

import com.ixlefen.bookplayer.AppTestBase
import com.ixlefen.bookplayer.models.Author
import com.ixlefen.bookplayer.models.Book
import com.ixlefen.bookplayer.models.Chapter
import com.ixlefen.bookplayer.models.ListBook
import com.ixlefen.bookplayer.models.Reader
import com.ixlefen.bookplayer.util.PreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class PreferenceUtilTest : AppTestBase() {

    private val chapters = (1..3).map { Chapter(it, "Chapter $it", "http://x/audio/$it.wav", "00:03") }

    /**
     * Fields other than id, chapters and name are fixed.
     */
    private fun book(id: Int, chapters: List<Chapter>? = this.chapters, name: String = "Book $id") =
        Book(id, name, "", 4f, Author(1, "A"), Reader(1, "R"), chapters, 0, "", "en", emptyList())

    @Test
    fun timePlayedResumesOnlyASavedChapterOfTheBook() {
        val book = book(7)
        assertNull(PreferenceUtil.getTimePlayed(book))

        PreferenceUtil.setTimePlayed(book, chapters[1], 1500)
        assertEquals(chapters[1] to 1500, PreferenceUtil.getTimePlayed(book))
        // Saving a time also records the book as the last played.
        assertEquals(7, PreferenceUtil.lastPlayedBook?.id)
        // Another book keeps its own record.
        assertNull(PreferenceUtil.getTimePlayed(book(8)))
        // No chapters, or none with the saved id: nothing to resume.
        assertNull(PreferenceUtil.getTimePlayed(book(7, null)))
        // The saved chapter is looked up by id in the book's own list, so a list without it yields
        // null.
        assertNull(PreferenceUtil.getTimePlayed(book(7, listOf(chapters[0], chapters[2]))))

        // A chapter at its start stays resumable (saved as 1 ms).
        PreferenceUtil.setTimePlayed(book, chapters[2], 0)
        assertEquals(chapters[2] to 1, PreferenceUtil.getTimePlayed(book))
    }

    @Test
    fun favouritesAndDownloadsToggleByIdRemovingOneEntry() {
        val book = book(3)
        PreferenceUtil.toggleFavorite(book)
        // Favourites match by id: a book with another name and no chapters counts as the same
        // favourite, and toggling it removes the original.
        assertTrue(PreferenceUtil.isBookFavorite(book(3, null, "Other name")))
        PreferenceUtil.toggleFavorite(book(3, null, "Other name"))
        assertFalse(PreferenceUtil.isBookFavorite(book))
        // With book 3 listed twice around book 4, one toggle removes only the first 3, leaving 4
        // then 3.
        PreferenceUtil.setFavoriteBooks(ListBook(listOf(book, book(4), book)))
        PreferenceUtil.toggleFavorite(book)
        assertEquals(listOf(4, 3), PreferenceUtil.favoriteBooks.books.map { it.id })

        // Saving a download whose id is already present adds no second entry.
        PreferenceUtil.saveDownloadBook(book)
        PreferenceUtil.saveDownloadBook(book(3, null))
        assertEquals(listOf(3), PreferenceUtil.downloadBooks.books.map { it.id })
        // toggleDownload adds an id that is absent and removes one that is present.
        PreferenceUtil.toggleDownload(book(4))
        PreferenceUtil.toggleDownload(book(3, null))
        assertEquals(listOf(4), PreferenceUtil.downloadBooks.books.map { it.id })

        // Downloaded chapters also match by id: a different link still counts, and a copy with
        // another name toggles the same entry off.
        PreferenceUtil.toggleDownloadChapter(chapters[0])
        assertTrue(PreferenceUtil.isChapterDownloaded(chapters[0].copy(link = "/data/1.wav")))
        assertFalse(PreferenceUtil.isChapterDownloaded(chapters[1]))
        PreferenceUtil.toggleDownloadChapter(chapters[0].copy(name = "renamed"))
        assertFalse(PreferenceUtil.isChapterDownloaded(chapters[0]))
    }
}
