package com.ixlefen.bookplayer.network_layer.endpoints

import com.ixlefen.bookplayer.models.Book
import com.ixlefen.bookplayer.models.DataResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface BookRecommends {
    /**
     * One page of books having any of the comma-separated genre ids, e.g. "1,3". A null genreIds
     * leaves the query parameter out, and the server then recommends from all books.
     */
    @GET("books/recommended")
    suspend fun getRecommends(
        @Query("offset") offset: Int = 0,
        @Query("genre_ids") genreIds: String?
    ): Result<DataResponse<Book>>
}
