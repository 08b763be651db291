package com.ixlefen.bookplayer.network_layer.endpoints

import com.ixlefen.bookplayer.models.Book
import com.ixlefen.bookplayer.models.DataResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface BookPopulars {
    /**
     * One page of the most popular books, starting at offset.
     */
    @GET("books/popular")
    suspend fun getPopular(@Query("offset") offset: Int = 0): Result<DataResponse<Book>>
}
