/*
 * Reports whether the running device is at or above given Android API levels by comparing
 * Build.VERSION.SDK_INT.
 */
package com.ixlefen.bookplayer.util

import android.os.Build

object VersionUtils {
    fun hasMarshmallow(): Boolean = true

    @JvmStatic
    fun hasQ(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    fun hasOreo(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    fun hasS(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
}
