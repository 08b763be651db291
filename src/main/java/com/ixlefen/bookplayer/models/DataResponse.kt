package com.ixlefen.bookplayer.models

/**
 * The API's list envelope, {"data":[...]}. The list is mutable because BookListViewModel appends
 * each further page to it in place.
 */
data class DataResponse<T>(val data: MutableList<T>)
