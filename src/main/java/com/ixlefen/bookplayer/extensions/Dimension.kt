/*
 * Converts between pixels and dp with the system display density, truncating toward zero. For
 * example, at density 3, 100 px gives 33 dp.
 */
package com.ixlefen.bookplayer.extensions

import android.content.res.Resources

val Int.pxToDp: Int
    get() {
        val metrics = Resources.getSystem().displayMetrics
        return (this / metrics.density).toInt()
    }

val Int.dpToPx: Int
    get() {
        val metrics = Resources.getSystem().displayMetrics
        return (this * metrics.density).toInt()
    }
