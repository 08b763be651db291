/*
 * Fetches recommended books for the optional genre ids string, using the same offset paging as
 * ReaderBooksViewModel.
 */
package com.ixlefen.bookplayer.fragments.booklist

import com.ixlefen.bookplayer.network_layer.APIClient
import com.ixlefen.bookplayer.network_layer.endpoints.BookRecommends
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RecommendBookViewModel(
    val genreIds: String?
): BookListViewModel() {

    override fun getBooks() {
        println("get recommend for genreIds $genreIds")

        val offset = _books.value?.data?.size ?: 0
        if (!request(offset)) return

        val recommendsService = APIClient.getInstance().create(BookRecommends::class.java)
        GlobalScope.launch {
            // A null genreIds goes to the recommends request as it is, and the result is handed to
            // paginateResult.
            val result = recommendsService.getRecommends(offset = offset, genreIds = genreIds)
            paginateResult(result)
        }
    }
}
