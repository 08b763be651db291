/*
 * Activity helpers that read a dimension resource as whole pixels and pick a banner ad size to fit
 * a container. The ad size falls back to the fixed banner below Android R, or when no width can be
 * found.
 */
package com.ixlefen.bookplayer.extensions

import android.app.Activity
import android.os.Build
import android.view.View
import com.google.android.gms.ads.AdSize

fun Activity.dip(id: Int): Int {
    return resources.getDimensionPixelSize(id)
}

fun Activity.adSize(adViewContainer: View): AdSize {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        return AdSize.BANNER
    }

    // Reading currentWindowMetrics needs Android R, which the check above has already ensured.
    val metrics = windowManager?.currentWindowMetrics
    val bounds = metrics?.bounds

    var adWidthPixels = adViewContainer.width.toFloat()

    // If the ad hasn't been laid out, default to the full screen width.
    if (adWidthPixels == 0f) {
        adWidthPixels = bounds?.width()?.toFloat() ?: 0f
    }
    if (adWidthPixels == 0f) {
        return AdSize.BANNER
    }

    val density = resources.displayMetrics.density
    // Pixels become dp by truncation, as the adaptive size expects dp. For example, 1080 px at
    // density 2.75 gives 392 dp.
    val adWidth = (adWidthPixels / density).toInt()
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
}
