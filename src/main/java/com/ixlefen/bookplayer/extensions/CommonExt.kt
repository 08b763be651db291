/*
 * Formats millisecond durations as clock text and checks whether the device has a usable network
 * connection.
 */
package com.ixlefen.bookplayer.extensions

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

fun Long.toDurationText(): String {
    if (this == 0L) return "00:00"

    // Works in whole seconds, dropping leftover milliseconds. For example, 3723000 ms is 3723 s,
    // which gives hours 1, minutes (3723 − 3600) / 60 = 2 and seconds 3723 % 60 = 3, so
    // "01:02:03".
    val hms = this / 1000
    val hours = hms / 3600
    val minutes = (hms - hours * 3600) / 60
    val seconds = hms % 60

    // The hours field appears only when nonzero and is not capped at two digits. Minutes never
    // exceed 59 because hours take the rest.
    return if (hours > 0) {
        String.format("%02d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format("%02d:%02d", minutes, seconds)
    }
}

fun Int.toDurationText(): String = this.toLong().toDurationText()
/**
 * Reports online only when the active network has cellular, Wi-Fi or ethernet transport. With no
 * active network the capabilities are null, so the result is false, and any other transport also
 * falls through to false.
 */
fun isOnline(context: Context): Boolean {
    val connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    val capabilities =
        connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
    if (capabilities != null) {
        when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                return true
            }
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                return true
            }
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                return true
            }
        }
    }
    return false
}
