/*
 * Gives the bottom system-bar inset, or 0 when the insets are null.
 */
package com.ixlefen.bookplayer.extensions

import androidx.core.view.WindowInsetsCompat

fun WindowInsetsCompat?.getBottomInsets(): Int {
    return this?.getInsets(WindowInsetsCompat.Type.systemBars())?.bottom ?: 0
}
