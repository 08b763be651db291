package com.ixlefen.bookplayer.network_layer.endpoints

import com.ixlefen.bookplayer.models.Book
import com.ixlefen.bookplayer.models.DataResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The ids go in the query, not the path, because Retrofit allows no @Path after a @Query and
 * callers pass the offset first.
 */
interface Books {
    @GET("books")
    suspend fun getBooksForAuthor(
        @Query("offset") offset: Int,
        @Query("author_id") authorId: String
    ): Result<DataResponse<Book>>

    @GET("books")
    suspend fun getBooksForReader(
        @Query("offset") offset: Int,
        @Query("reader_id") readerId: String
    ): Result<DataResponse<Book>>
}
