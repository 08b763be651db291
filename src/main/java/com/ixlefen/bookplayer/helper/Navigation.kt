/*
 * String keys for passing a book or a book id.
 */
package com.ixlefen.bookplayer.helper

object Navigation {
    const val BOOK_KEY = "BOOK_KEY"
    const val BOOK_ID_KEY = "BOOK_ID_KEY"
}
