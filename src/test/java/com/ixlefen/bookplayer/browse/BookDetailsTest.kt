/*
 * Opens the details screen for book 7 with only a few fields filled in. It checks that the screen
 * loads the rest from the API (chapters, star rating, author and reader), and the assertions read
 * these from the very object passed in the bundle. Play starts the book at its first chapter, or,
 * labelled Continue, resumes the chapter and time saved in preferences. The author and reader
 * names open their book lists, and the chapters button opens the chapters sheet.
 */
package com.ixlefen.bookplayer.browse

import android.view.View
import android.widget.Button
import androidx.core.os.bundleOf
import com.ixlefen.bookplayer.AppTestBase
import com.ixlefen.bookplayer.R
import com.ixlefen.bookplayer.fragments.booklist.AuthorBooksFragment
import com.ixlefen.bookplayer.fragments.booklist.ReaderBooksFragment
import com.ixlefen.bookplayer.fragments.chapters.ChaptersBottomSheetDialogFragment
import com.ixlefen.bookplayer.helper.MusicPlayerRemote
import com.ixlefen.bookplayer.host.Host
import com.ixlefen.bookplayer.models.Author
import com.ixlefen.bookplayer.models.Book
import com.ixlefen.bookplayer.models.Chapter
import com.ixlefen.bookplayer.models.Reader
import com.ixlefen.bookplayer.util.PreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class BookDetailsTest : AppTestBase() {

    /** Book 7 as a caller may pass it: no chapters, star, author or reader yet. */
    private val book by lazy {
        // Lazy, so the string resource is read on first use, after the base class's setup has run.
        Book(7, "Letters to Nobody", "", 0f, Author.emptyAuthor, Reader.emptyReader, null, 0,
            Host.app.getString(R.string.api_base_url) + "images/7.png", "en", emptyList())
    }

    private fun openDetails() = launchMain().also { main ->
        main.nav.navigate(R.id.bookDetailsFragment, bundleOf("book" to book))
        Host.settle()
    }

    @Test
    fun detailsLoadTheBookAndPlayPlaysItFromTheStart() {
        val main = openDetails()
        val details = main.screen
        // Chapters 19 to 21 and the 4.9 rating appear on the object that was passed in, so the
        // screen filled that object in from the API.
        assertEquals(listOf(19, 20, 21), book.chapters?.map { it.id })
        assertEquals(4.9f, book.star)
        // The first four texts are the title, the author, the reader and the button label.
        assertEquals(listOf("Letters to Nobody", "Mara Lindqvist", "Ines Duarte", "Play"),
            Host.texts(details.requireView()).take(4))
        val play = details.find<Button>(R.id.play_button)
        assertTrue(play.isEnabled)

        tap(play)
        assertEquals(7, MusicPlayerRemote.currentBook.id)
        assertEquals(19, MusicPlayerRemote.currentChapter.id)
        assertTrue(MusicPlayerRemote.isPlaying())
    }

    @Test
    fun continueResumesTheSavedChapterAtItsTime() {
        // Saving 2000 ms into chapter 20 for this book is what makes the button read Continue.
        PreferenceUtil.setTimePlayed(book, Chapter(20, "Chapter 2", "", "00:04"), 2000)
        val main = openDetails()
        val play = main.screen.find<Button>(R.id.play_button)
        assertEquals("Continue", play.text.toString())

        tap(play)
        assertEquals(20, MusicPlayerRemote.currentChapter.id)
        assertTrue(MusicPlayerRemote.isPlaying())
        // At least 2000 ms means playback resumed at the saved time rather than from zero.
        assertTrue(MusicPlayerRemote.chapterProgressMillis >= 2000)
    }

    @Test
    fun authorReaderChaptersAndShare() {
        val main = openDetails()
        assertTrue(main.window.decorView.findViewById<View>(R.id.share).isShown)

        tap(main.screen.find(R.id.authorTextView))
        assertTrue(main.screen is AuthorBooksFragment)
        assertEquals((1..10).toList(), main.screen.list.bookIds())
        main.onBackPressed()
        Host.settle()

        tap(main.screen.find(R.id.readerTextView))
        assertTrue(main.screen is ReaderBooksFragment)
        // The reader's list differs from the author's, so each name opened its own list.
        assertEquals(listOf(1, 4, 7, 10, 13, 16, 19, 22), main.screen.list.bookIds())
        main.onBackPressed()
        Host.settle()

        tap(main.screen.find(R.id.chaptersButton))
        // The sheet is added to the activity's fragment manager, so it is the last fragment there.
        val sheet = main.supportFragmentManager.fragments.last()
        assertTrue(sheet is ChaptersBottomSheetDialogFragment)
        assertEquals(listOf("Chapter 1", "Chapter 2", "Chapter 3"),
            Host.texts(sheet.requireView()).filter { it.startsWith("Chapter ") })
    }
}
