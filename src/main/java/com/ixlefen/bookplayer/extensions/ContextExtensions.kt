/*
 * Shows a short toast by default. The resource overload resolves its string and passes it on to
 * the text overload.
 */
package com.ixlefen.bookplayer.extensions

import android.content.Context
import android.widget.Toast

fun Context.showToast(stringRes: Int, duration: Int = Toast.LENGTH_SHORT) {
    showToast(getString(stringRes), duration)
}

fun Context.showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, duration).show()
}
