/*
 * Exercises the chapters bottom sheet. Tapping a row plays that chapter, tapping the playing row
 * pauses it, and the now-playing row shows the chapter's title, duration and progress. The sheet
 * must come back with its book after the activity is recreated. It also checks the download path
 * through MusicUtil and PreferenceUtil: the row's download button stores the chapter file and
 * records the book as downloaded, and a second tap deletes both. A failed download reports
 * progress ending at 0 and can be retried.
 */
package com.ixlefen.bookplayer.playback

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.ixlefen.bookplayer.AppTestBase
import com.ixlefen.bookplayer.R
import com.ixlefen.bookplayer.activity.MainActivity
import com.ixlefen.bookplayer.fragments.chapters.ChaptersBottomSheetDialogFragment
import com.ixlefen.bookplayer.helper.MusicPlayerRemote
import com.ixlefen.bookplayer.host.Host
import com.ixlefen.bookplayer.models.Book
import com.ixlefen.bookplayer.util.MusicUtil
import com.ixlefen.bookplayer.util.PreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import java.util.concurrent.CopyOnWriteArrayList

class ChaptersSheetTest : AppTestBase() {

    /** Opens the sheet as the details screen's chapters button does. */
    private fun showChapters(main: MainActivity, book: Book): View {
        ChaptersBottomSheetDialogFragment.showChapters(book, main.supportFragmentManager)
        idle()
        // The lookup by this tag throws if the sheet was added under any other tag.
        return main.supportFragmentManager.findFragmentByTag("ChaptersBottomSheetDialogFragment")!!.requireView()
    }

    @Test
    fun sheetPlaysPausesAndSwitchesChaptersWithTheNowPlayingRow() {
        val main = launchMain()
        val sheet = showChapters(main, fetchBook(1))
        val rows = sheet.findViewById<RecyclerView>(R.id.recycler_view)
        val nowPlaying = sheet.findViewById<View>(R.id.now_playing_view)
        // The now-playing row stays hidden until a chapter plays.
        assertEquals(View.GONE, nowPlaying.visibility)
        // Rows fill the list's width, so the whole row is the tap target.
        assertEquals(rows.width, rows.getChildAt(0).width)

        rows.getChildAt(1).performClick()
        idle()
        assertTrue(MusicPlayerRemote.isPlaying())
        assertEquals(1, MusicPlayerRemote.position)
        // Row 1 is queue position 1, Chapter 2, with duration 00:04.
        assertEquals(listOf("Now playing", "Chapter 2", "00:04"), Host.texts(nowPlaying))
        Host.advance(1000)
        val bar = sheet.findViewById<LinearProgressIndicator>(R.id.progress_indicator)
        // The bar's max is the chapter length in ms, 4000 for 00:04; after one second of clock,
        // progress falls between 500 and 1100.
        assertEquals(4000, bar.max)
        assertTrue(bar.progress in 500..1100)

        // Tapping the row that is already playing pauses it instead of restarting it.
        rows.getChildAt(1).performClick()
        idle()
        assertFalse(MusicPlayerRemote.isPlaying())
        sheet.click(R.id.play_button)
        assertTrue(MusicPlayerRemote.isPlaying())

        rows.getChildAt(2).performClick()
        idle()
        assertEquals(2, MusicPlayerRemote.position)
        assertTrue(MusicPlayerRemote.isPlaying())
        assertEquals("Chapter 3", Host.texts(nowPlaying)[1])
    }

    @Test
    fun sheetIsRecreatedWithItsBook() {
        PreferenceUtil.didStartWelcome = true
        val controller = Robolectric.buildActivity(MainActivity::class.java, Host.launcherIntent()).setup()
        Host.settle()
        showChapters(controller.get(), fetchBook(2))
        // Recreation rebuilds the sheet from saved state, and its three rows show it still holds
        // book 2's chapters.
        controller.recreate()
        idle()
        val sheet = controller.get().supportFragmentManager.findFragmentByTag("ChaptersBottomSheetDialogFragment")!!
        val rows = sheet.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(3, rows.adapter?.itemCount)
        rows.getChildAt(0).performClick()
        idle()
        assertEquals(2, MusicPlayerRemote.currentBook.id)
    }

    @Test
    fun downloadButtonDownloadsThenDeletesTheChapter() {
        val main = launchMain()
        val book = fetchBook(2)
        val chapter = book.chapters!![0]
        val rows = showChapters(main, book).findViewById<RecyclerView>(R.id.recycler_view)
        // A changed row is redrawn on a new view once the change has been animated.
        fun row(): View = Host.advance(500).let { rows.findViewHolderForAdapterPosition(0)!!.itemView }

        row().findViewById<View>(R.id.download_button).performClick()
        Host.settle(500)
        assertTrue(PreferenceUtil.isChapterDownloaded(chapter))
        // The stored file's length must match the 24044 bytes asserted for the served chapter, so
        // the file was written whole.
        assertEquals(24044L, MusicUtil.downloadedChapterFile(main, chapter)?.length())
        assertTrue(PreferenceUtil.downloadBooks.books.any { it.id == book.id })
        // Once the chapter is downloaded, the row's button swaps to the trash icon.
        assertEquals(R.drawable.ic_trash, row().iconOf(R.id.download_button))
        // Another book's chapter whose link ends alike has a file of its own.
        val sameName = chapter.copy(id = 99, link = chapter.link.replace("/audio/", "/other/"))
        assertNull(MusicUtil.downloadedChapterFile(main, sameName))
        // Removing the look-alike must leave this chapter's own file in place.
        MusicUtil.removeDownloadedChapter(main, sameName)
        assertNotNull(MusicUtil.downloadedChapterFile(main, chapter))

        row().click(R.id.download_button)
        assertFalse(PreferenceUtil.isChapterDownloaded(chapter))
        assertNull(MusicUtil.downloadedChapterFile(main, chapter))
        // Deleting the book's only downloaded chapter also drops the book from the downloads.
        assertTrue(PreferenceUtil.downloadBooks.books.isEmpty())
        assertEquals(R.drawable.ic_download, row().iconOf(R.id.download_button))
    }

    @Test
    fun downloadReportsProgressToAHundredAndAFailedOneCanBeRetried() {
        val chapter = fetchBook(2).chapters!![1]
        // Changing the link points it at no served file, so this download fails.
        val missing = chapter.copy(link = chapter.link.replace(".wav", "-missing.wav"))
        val progress = CopyOnWriteArrayList<Int>()
        MusicUtil.download(Host.app, missing, { progress += it }, {})
        Host.settle(500)
        // The failed download reports 1 at its start and 0 at its end, and leaves neither a
        // progress entry nor a downloaded mark for the chapter.
        assertEquals(listOf(1, 0), progress)
        assertNull(MusicUtil.currentProgress(chapter))
        assertFalse(PreferenceUtil.isChapterDownloaded(chapter))

        progress.clear()
        MusicUtil.download(Host.app, chapter, { progress += it }, {})
        Host.settle(500)
        assertEquals(1, progress.first())
        assertEquals(100, progress.last())
        // Progress never goes backwards between its start at 1 and its end at 100.
        assertEquals(progress.sorted(), progress)
        assertNotNull(MusicUtil.downloadedChapterFile(Host.app, chapter))
    }
}
