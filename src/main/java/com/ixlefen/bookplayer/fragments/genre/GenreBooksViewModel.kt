/*
 * Loads the books of one genre page by page into the shared list of BookListViewModel.
 */
package com.ixlefen.bookplayer.fragments.genre

import com.ixlefen.bookplayer.fragments.booklist.BookListViewModel
import com.ixlefen.bookplayer.models.Genre
import com.ixlefen.bookplayer.network_layer.APIClient
import com.ixlefen.bookplayer.network_layer.endpoints.Genres
import com.ixlefen.bookplayer.util.logD
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GenreBooksViewModel(val genre: Genre): BookListViewModel() {
    override fun getBooks() {
        // The offset is the number of books already loaded, or 0 when none are, so with 20 loaded
        // the next call asks from offset 20.
        val offset = _books.value?.data?.size ?: 0
        // If request refuses this offset, nothing is fetched.
        if (!request(offset)) return

        logD("Load from offset $offset")

        val clientApi = APIClient.getInstance().create(Genres::class.java)
        GlobalScope.launch {
            clientApi
                .getGenreBooks(offset, genre = genre.id.toString())
                .let { dataResp ->
                    paginateResult(dataResp)
                }
        }
    }
}
