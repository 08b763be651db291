/*
 * Loads a reader's books page by page from the books endpoint, continuing from however many books
 * are already held.
 */
package com.ixlefen.bookplayer.fragments.booklist

import com.ixlefen.bookplayer.models.Reader
import com.ixlefen.bookplayer.network_layer.APIClient
import com.ixlefen.bookplayer.network_layer.endpoints.Books
import com.ixlefen.bookplayer.util.logD
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ReaderBooksViewModel(
    val reader: Reader
) : BookListViewModel() {

    override fun getBooks() {
        // The offset equals the number of books already loaded: 20 held gives offset 20, and none
        // gives 0.
        val offset = _books.value?.data?.size ?: 0
        // When request(offset) returns false, no call is made.
        if (!request(offset)) return
        logD("Load from offset $offset")
        val booksService = APIClient.getInstance().create(Books::class.java)
        GlobalScope.launch {
           val result = booksService.getBooksForReader(
                offset = offset,
                readerId = reader.id.toString()
            )
            paginateResult(result)
        }
    }
}
