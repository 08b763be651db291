/*
 * Checks the home screen with the recommended genres set to genre 3. It shows the genre chips, the
 * first ten popular books and the science row. Tapping a row, a chip or a see-more button opens
 * the matching screen with the expected books.
 */
package com.ixlefen.bookplayer.browse

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.ChipGroup
import com.ixlefen.bookplayer.AppTestBase
import com.ixlefen.bookplayer.R
import com.ixlefen.bookplayer.adapter.BaseRecyclerViewAdapter
import com.ixlefen.bookplayer.fragments.booklist.PopularBooksFragment
import com.ixlefen.bookplayer.fragments.booklist.RecommendBooksFragment
import com.ixlefen.bookplayer.fragments.details.BookDetailsFragment
import com.ixlefen.bookplayer.fragments.genre.AllGenresFragment
import com.ixlefen.bookplayer.fragments.genre.GenreBooksFragment
import com.ixlefen.bookplayer.fragments.home.HomeFragment
import com.ixlefen.bookplayer.host.Host
import com.ixlefen.bookplayer.models.Book
import com.ixlefen.bookplayer.util.PreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class HomeTest : AppTestBase() {

    /**
     * The popular list's first ten ids, in the same order as the popular list in BookListTest.
     */
    private val populars = listOf(7, 14, 1, 21, 8, 15, 2, 22, 9, 16)
    private val science = listOf(16, 17, 18, 19, 20)

    @Test
    fun homeShowsChipsAndRowsAndOpensWhatIsTapped() {
        // With genre 3 as the only recommended genre, the recommended row shows the science books.
        PreferenceUtil.recommendGenreIDs = setOf("3")
        val main = launchMain()
        val home = main.screen as HomeFragment
        val chips = home.find<ChipGroup>(R.id.chipGroup)
        assertEquals(listOf("Fiction", "Mystery", "Science", "History", "Fantasy"), Host.texts(chips))
        val popular = home.find<RecyclerView>(R.id.popularRecyclerView)
        val recommended = home.find<RecyclerView>(R.id.recommended_recycler_view)
        assertEquals(populars, popular.bookIds())
        assertEquals(science, recommended.bookIds())
        // A row moved by an insertion before it opens the book it shows.
        val popularAdapter = popular.adapter as BaseRecyclerViewAdapter<Book>
        val recommendedAdapter = recommended.adapter as BaseRecyclerViewAdapter<Book>
        // Popular becomes 20, 7, 14, 1, 21, 8 and so on, so its position 1 is book 7. The next
        // line then reads popular's item 5 (book 8) after this insertion, and that order matters.
        popularAdapter.addItemAt(recommendedAdapter.getItem(4), 0)
        // Recommended becomes 8, 16, 17 and so on, so its position 1 is book 16, whose title is
        // checked below.
        recommendedAdapter.addItemAt(popularAdapter.getItem(5), 0)
        Host.settle()

        tap(popular.findViewHolderForAdapterPosition(1)!!.itemView)
        assertTrue(main.screen is BookDetailsFragment)
        assertEquals("Letters to Nobody", Host.texts(main.screen.requireView()).first())
        main.onBackPressed()
        Host.settle()

        tap(recommended.findViewHolderForAdapterPosition(1)!!.itemView)
        assertEquals("Why Tides Turn", Host.texts(main.screen.requireView()).first())
        main.onBackPressed()
        Host.settle()

        // Chip 2 is Science, so the genre screen must list the science ids.
        tap(chips.getChildAt(2))
        assertTrue(main.screen is GenreBooksFragment)
        assertEquals(science, main.screen.list.bookIds())
    }

    @Test
    fun seeMoreOpensEachList() {
        PreferenceUtil.recommendGenreIDs = setOf("3")
        val main = launchMain()

        tap(main.screen.find(R.id.seeMorePopularsButton))
        assertTrue(main.screen is PopularBooksFragment)
        assertEquals(populars, main.screen.list.bookIds())
        main.onBackPressed()
        Host.settle()

        tap(main.screen.find(R.id.seeMoreRecommendButton))
        assertTrue(main.screen is RecommendBooksFragment)
        assertEquals(science, main.screen.list.bookIds())
        main.onBackPressed()
        Host.settle()

        tap(main.screen.find(R.id.seeMoreCategoriesButton))
        assertTrue(main.screen is AllGenresFragment)
        // All five genres are listed, matching the home chips.
        assertEquals(5, main.screen.list.adapter?.itemCount)
    }
}
