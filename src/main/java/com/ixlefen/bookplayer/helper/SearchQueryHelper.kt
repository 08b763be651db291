/*
 * Declares an empty singleton object with no fields, methods or state.
 */
package com.ixlefen.bookplayer.helper

object SearchQueryHelper {
}
