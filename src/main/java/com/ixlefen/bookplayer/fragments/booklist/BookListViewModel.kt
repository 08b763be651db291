package com.ixlefen.bookplayer.fragments.booklist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixlefen.bookplayer.models.Book
import com.ixlefen.bookplayer.models.DataResponse

abstract class BookListViewModel : ViewModel() {

    protected val _books = MutableLiveData<DataResponse<Book>?>(null)
    val books: LiveData<DataResponse<Book>?> = _books

    abstract fun getBooks()

    /**
     * The offset of the page asked for last. Scrolling at the bottom asks again and again before
     * the page comes; it is asked for once, and again only after it failed.
     */
    @Volatile
    private var requestedOffset = -1

    /**
     * False when the page at this offset was asked for already.
     */
    protected fun request(offset: Int): Boolean {
        if (offset == requestedOffset) return false
        requestedOffset = offset
        return true
    }

    /**
     * A failed result only lets its page be asked for again. The first success becomes the value;
     * later ones are appended in place to the existing list and the same wrapper is posted again.
     */
    fun paginateResult(result: Result<DataResponse<Book>>) {
        if (result.isSuccess) {
            val response = result.getOrThrow()
            val oldValueWrapper: DataResponse<Book>? = _books.value
            if (oldValueWrapper != null) {
                // Both old and new data lists must be non-null here.
                val oldValue = oldValueWrapper.data!!
                oldValue.addAll(response.data!!)
                _books.postValue(oldValueWrapper)
            } else {
                _books.postValue(response)
            }
        } else {
            requestedOffset = -1
        }
    }
}
