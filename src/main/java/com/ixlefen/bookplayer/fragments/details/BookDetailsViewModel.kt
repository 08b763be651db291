/*
 * Fetches a book's details in a background coroutine and copies them onto the shared Book, with
 * loadingChapters true while the request runs and false afterwards on success or failure. The
 * history helpers read stored play time for the same book.
 */
package com.ixlefen.bookplayer.fragments.details

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixlefen.bookplayer.models.Book
import com.ixlefen.bookplayer.network_layer.APIClient
import com.ixlefen.bookplayer.network_layer.endpoints.BookDetails
import com.ixlefen.bookplayer.util.PreferenceUtil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BookDetailsViewModel(val book: Book) : ViewModel() {
    val loadingChapters = MutableLiveData(false)

    fun loadBookDetails() {
        // Set directly, so loadBookDetails must be called from the main thread.
        loadingChapters.value = true

        val client = APIClient.getInstance().create(BookDetails::class.java)
        GlobalScope.launch {
            client.getBookDetails(book.id).apply {
                if (isSuccess) {
                    val response = getOrNull()
                    Log.d("DEBUG", response?.chapters?.map { it.name }?.joinToString(",") ?: "Chapters null")
                    // Chapters are overwritten even with null, while the other fields keep their
                    // old values when the response lacks them.
                    book.chapters = response?.chapters
                    book.author = response?.author ?: book.author
                    book.reader = response?.reader ?: book.reader
                    book.star = response?.star ?: book.star
                }

                exceptionOrNull()?.let { error ->
                    Log.d("DEBUG", error.message ?: "")
                }

                // Posted rather than set because a GlobalScope coroutine runs off the main thread.
                loadingChapters.postValue(false)
            }
        }
    }

    fun localHistory() = PreferenceUtil.getTimePlayed(book)

    fun isPresentInHistory(): Boolean {
        // True only when stored play data exists and its second value is above zero, and false
        // when nothing is stored.
        return PreferenceUtil.getTimePlayed(book)?.run {
            second > 0
        } ?: false
    }
}
