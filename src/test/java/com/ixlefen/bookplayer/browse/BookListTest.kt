package com.ixlefen.bookplayer.browse

import android.os.Bundle
import androidx.core.os.bundleOf
import com.ixlefen.bookplayer.AppTestBase
import com.ixlefen.bookplayer.R
import com.ixlefen.bookplayer.adapter.VerticalBooksAdapter
import com.ixlefen.bookplayer.fragments.details.BookDetailsFragment
import com.ixlefen.bookplayer.fragments.genre.AllGenresAdapter
import com.ixlefen.bookplayer.fragments.genre.GenreBooksFragment
import com.ixlefen.bookplayer.host.Host
import com.ixlefen.bookplayer.models.Author
import com.ixlefen.bookplayer.models.Genre
import com.ixlefen.bookplayer.models.Reader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class BookListTest : AppTestBase() {

    @Test
    fun eachListPagesThroughTheApiAsYouScroll() {
        val main = launchMain()
        // Each entry holds a destination, its arguments, and every book id the list should end up
        // with, in order; the first ten are the first page.
        val lists: List<Triple<Int, Bundle?, List<Int>>> = listOf(
            Triple(R.id.popularBooksFragment, null, listOf(7, 14, 1, 21, 8, 15, 2, 22, 9, 16, 3,
                23, 10, 17, 4, 24, 11, 18, 5, 12, 19, 6, 13, 20)),
            Triple(R.id.recommendBooksFragment, bundleOf("genreIds" to "1,3"),
                (1..12) + (16..20)),
            Triple(R.id.genreFragment, bundleOf("genre" to Genre(1, "Fiction")), (1..12).toList()),
            Triple(R.id.authorBooksFragment, bundleOf("author" to Author(1, "Mara Lindqvist")),
                (1..12).toList()),
            Triple(R.id.readerBooksFragment, bundleOf("reader" to Reader(1, "Sam Whitaker")),
                (3..24 step 3).toList()),
        )
        for ((destination, args, books) in lists) {
            main.nav.navigate(destination, args)
            Host.settle()
            val list = main.screen.list
            // Right after navigating, only the first page of ten is shown.
            assertEquals(books.take(10), list.bookIds())
            // Scroll events at the bottom before the next page comes ask for it once.
            list.scrollBy(0, 100_000)
            list.scrollBy(0, -1)
            list.scrollBy(0, 1)
            Host.settle()
            // The ids equal their distinct ids only if no page was appended twice.
            assertEquals(list.bookIds().distinct(), list.bookIds())
            // Past the last page too: further scrolls at the end add nothing.
            repeat(3) { list.scrollToEnd() }
            assertEquals(books, list.bookIds())
        }

        val list = main.screen.list
        // Taps the last laid-out row of the reader list, the final destination of the loop.
        tap(list.getChildAt(list.childCount - 1))
        assertTrue(main.screen is BookDetailsFragment)
        assertEquals("Songs of the Hollow Hill", Host.texts(main.screen.requireView()).first())
    }

    @Test
    fun allGenresListOpensAGenresBooks() {
        val main = launchMain()
        tap(main.screen.find(R.id.seeMoreCategoriesButton))
        val genres = main.screen.list
        // On a RecyclerView, Host.texts returns the rows' texts, here the five genre names in
        // order.
        assertEquals(listOf("Fiction", "Mystery", "Science", "History", "Fantasy"), Host.texts(genres))
        // The whole row is the tap target, not only its text.
        assertEquals(genres.width, genres.getChildAt(1).width)

        // Rows moved by an insertion before them open what they show.
        (genres.adapter as AllGenresAdapter).addItemAt(Genre(5, "Fantasy"), 0)
        Host.settle()
        // After Fantasy is inserted at 0, position 2 holds Mystery, which was at 1 before, so the
        // tap must open Mystery's books.
        tap(genres.findViewHolderForAdapterPosition(2)!!.itemView)
        assertTrue(main.screen is GenreBooksFragment)
        val books = main.screen.list
        assertEquals(listOf(1, 3, 5, 7, 13, 14, 15), books.bookIds())

        val adapter = books.adapter as VerticalBooksAdapter
        // Inserting the seventh book (id 15) at the top shifts the former first row, book 1, to
        // position 1, which the title check below names.
        adapter.addItemAt(adapter.getItem(6), 0)
        Host.settle()
        tap(books.findViewHolderForAdapterPosition(1)!!.itemView)
        assertEquals("The Quiet Harbour", Host.texts(main.screen.requireView()).first())
    }
}
