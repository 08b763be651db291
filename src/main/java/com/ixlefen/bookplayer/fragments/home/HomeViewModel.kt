/*
 * Loads the home screen's data. fetchData starts three independent requests, for genres, popular
 * books and recommended books, each in its own GlobalScope coroutine. Results are posted to
 * private MutableLiveData holders, which are exposed read-only as LiveData, so observers see each
 * result as its request succeeds, in no fixed order. A failed request posts nothing and leaves the
 * earlier value: an empty genre list, or null for the book responses.
 */
package com.ixlefen.bookplayer.fragments.home

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixlefen.bookplayer.models.Book
import com.ixlefen.bookplayer.models.DataResponse
import com.ixlefen.bookplayer.models.Genre
import com.ixlefen.bookplayer.network_layer.APIClient
import com.ixlefen.bookplayer.network_layer.endpoints.BookPopulars
import com.ixlefen.bookplayer.network_layer.endpoints.BookRecommends
import com.ixlefen.bookplayer.network_layer.endpoints.Genres
import com.ixlefen.bookplayer.util.PreferenceUtil
import com.ixlefen.bookplayer.util.logD
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HomeViewModel : ViewModel() {

    private var _openingBook: Book? = null

    private val _genres = MutableLiveData<List<Genre>>(listOf())
    val genres: LiveData<List<Genre>> = _genres

    private val _popularsBook = MutableLiveData<DataResponse<Book>?>(null)
    val popularsBook: LiveData<DataResponse<Book>?> = _popularsBook

    private val _recommendedBook = MutableLiveData<DataResponse<Book>?>(null)
    val recommendedBook: LiveData<DataResponse<Book>?> = _recommendedBook

    /**
     * Null while no book is being opened.
     */
    val openingBook: Book?
        get() = _openingBook

    /**
     * Returns as soon as the three coroutines are launched, so calling it again starts new
     * requests whose results may overwrite earlier ones in any order.
     */
    fun fetchData() {
        fetchGenres()
        fetchPopularsBook()
        fetchRecommendedBook()
    }

    private fun fetchGenres() {
        val genresService = APIClient.getInstance().create(Genres::class.java)
        GlobalScope.launch {
            // Genres with an empty name are dropped before posting; for example, names "A", "" and
            // "B" post a two-item list.
            genresService.getGenres()
                .onSuccess { response ->
                    response.data
                        .filter { it.name.isNotEmpty() }
                        .also { genres ->
                            _genres.postValue(genres)
                        }
                }
                .onFailure {
                    logD("Error1222")
                }
        }
    }

    private fun fetchPopularsBook() {
        val populars = APIClient.getInstance().create(BookPopulars::class.java)
        GlobalScope.launch {
            populars.getPopular()
                .onSuccess {
                    Log.d("DEBUG", it.data.toString())
                    // postValue is used because GlobalScope coroutines run on a background
                    // dispatcher, and setValue must be called on the main thread.
                    _popularsBook.postValue(it)
                }
        }
    }

    private fun fetchRecommendedBook() {
        val recommendsService = APIClient.getInstance().create(BookRecommends::class.java)
        // Joins the stored IDs into one string, so [3, 7] gives "3,7"; if no IDs are stored, null
        // is passed.
        val genreIDs = PreferenceUtil.recommendGenreIDs?.joinToString(",")
        GlobalScope.launch {
            recommendsService.getRecommends(genreIds = genreIDs)
                .onSuccess { _recommendedBook.postValue(it) }
        }
    }
}
