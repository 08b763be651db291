package com.ixlefen.bookplayer.network_layer.endpoints

import com.ixlefen.bookplayer.models.Book
import com.ixlefen.bookplayer.models.DataResponse
import com.ixlefen.bookplayer.models.Genre
import retrofit2.http.GET
import retrofit2.http.Query

interface Genres {
    @GET("genres")
    suspend fun getGenres(): Result<DataResponse<Genre>>

    /**
     * One page of the books of the genre whose id is given as a string. The id goes in the
     * query because Retrofit allows no @Path after a @Query.
     */
    @GET("books")
    suspend fun getGenreBooks(
        @Query("offset") offset: Int,
        @Query("genre_id") genre: String
    ): Result<DataResponse<Book>>
}
