/*
 * Reads a typed Parcelable from an Intent or Bundle. From Android 13 it uses the class-checked
 * getters, and earlier releases use the untyped ones.
 */
package com.ixlefen.bookplayer.extensions

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable

inline fun <reified T: Parcelable> Intent.parcelable(key: String): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this.getParcelableExtra(key, T::class.java)
    } else {
        // The safe cast returns null, rather than throwing, when the stored value is of another
        // type.
        @Suppress("DEPRECATION")
        getParcelableExtra(key) as? T
    }

inline fun <reified T: Parcelable> Bundle.parcelable(key: String): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this.getParcelable(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelable(key) as? T
    }
