package com.ixlefen.bookplayer.browse

import android.os.Bundle
import androidx.core.os.bundleOf
import com.ixlefen.bookplayer.AppTestBase
import com.ixlefen.bookplayer.R
import com.ixlefen.bookplayer.fragments.details.BookDetailsFragment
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
            assertEquals(books.take(10), list.bookIds())
            // Past the last page too: further scrolls at the end add nothing.
            repeat(3) { list.scrollToEnd() }
            assertEquals(books, list.bookIds())
        }

        val list = main.screen.list
        tap(list.getChildAt(list.childCount - 1))
        assertTrue(main.screen is BookDetailsFragment)
        assertEquals("Songs of the Hollow Hill", Host.texts(main.screen.requireView()).first())
    }

    @Test
    fun allGenresListOpensAGenresBooks() {
        val main = launchMain()
        tap(main.screen.find(R.id.seeMoreCategoriesButton))
        val genres = main.screen.list
        assertEquals(listOf("Fiction", "Mystery", "Science", "History", "Fantasy"), Host.texts(genres))
        // The whole row is the tap target, not only its text.
        assertEquals(genres.width, genres.getChildAt(1).width)

        tap(genres.getChildAt(1))
        assertTrue(main.screen is GenreBooksFragment)
        assertEquals(listOf(1, 3, 5, 7, 13, 14, 15), main.screen.list.bookIds())
    }
}
