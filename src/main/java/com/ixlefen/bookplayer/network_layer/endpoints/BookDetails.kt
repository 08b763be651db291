package com.ixlefen.bookplayer.network_layer.endpoints

import com.ixlefen.bookplayer.models.Book
import retrofit2.http.GET
import retrofit2.http.Path

interface BookDetails {
    /**
     * The whole book, with its chapters, author, reader and star.
     */
    @GET("books/{id}")
    suspend fun getBookDetails(@Path("id") id: Int): Result<Book>
}
