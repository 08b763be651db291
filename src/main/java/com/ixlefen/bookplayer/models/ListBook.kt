package com.ixlefen.bookplayer.models

/**
 * Wrapper that PreferenceUtil stores as Gson JSON, e.g. {"books":[...]}, for favourites and
 * downloads.
 */
data class ListBook(val books: List<Book>)
