/*
 * Logging extensions for any object, tagged with the receiver's simple class name; debug calls
 * print nothing, while errors go to Log.e.
 */
package com.ixlefen.bookplayer.util

import android.util.Log

private val Any.name: String
    get() = this::class.java.simpleName

fun Any.logD(message: String) {
    // Debug output is disabled
}

fun Any.logD(vararg messages: String) {
    // Debug output is disabled
}

fun Any.logD(message: Any?) {
    logD(message.toString())
}

fun Any.logE(message: String) {
    Log.e(name, message)
}

fun Any.logE(e: Exception) {
    Log.e(name, e.message ?: "Error")
}
