/*
 * Loads an author's books page by page, each request starting where the already loaded list ends.
 */
package com.ixlefen.bookplayer.fragments.booklist

import com.ixlefen.bookplayer.models.Author
import com.ixlefen.bookplayer.network_layer.APIClient
import com.ixlefen.bookplayer.network_layer.endpoints.Books
import com.ixlefen.bookplayer.util.logD
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AuthorBooksViewModel(val author: Author): BookListViewModel() {

    override fun getBooks() {
        // The offset is the number of books already loaded, or 0 before any load; after a first
        // page of 20, the next request starts at 20.
        val offset = _books.value?.data?.size ?: 0
        if (!request(offset)) return
        logD("Load from offset $offset")

        val api = APIClient.getInstance().create(Books::class.java)
        GlobalScope.launch {
            val response = api.getBooksForAuthor(
                offset, authorId = author.id.toString()
            )
            paginateResult(response)
        }
    }
}
