/*
 * Loads pages of popular books. The number of books already held is used as the next offset, so a
 * 20-book first page makes the next request start at 20. request skips an offset already asked
 * for, and each fetch runs in a coroutine that hands its result to paginateResult.
 */
package com.ixlefen.bookplayer.fragments.booklist

import com.ixlefen.bookplayer.models.Book
import com.ixlefen.bookplayer.models.DataResponse
import com.ixlefen.bookplayer.network_layer.APIClient
import com.ixlefen.bookplayer.network_layer.endpoints.BookPopulars
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PopularBookViewModel : BookListViewModel() {

    override fun getBooks() {
        val apiService = APIClient.getInstance().create(BookPopulars::class.java)
        val oldValue: DataResponse<Book>? = _books.value
        val offset = oldValue?.data?.size ?: 0
        if (!request(offset)) return
        GlobalScope.launch {
            paginateResult(apiService.getPopular(offset))
        }
    }
}
