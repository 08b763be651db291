/*
 * Fragment and activity helpers: typed fragment lookup, the navigation host's displayed fragment,
 * and a banner ad size that fits a container.
 */
package com.ixlefen.bookplayer.extensions

import android.os.Build
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.ads.AdSize

/**
 * The cast to T is unchecked, so a wrong type surfaces only where the result is later used as a
 * concrete type.
 */
@Suppress("UNCHECKED_CAST")
fun <T> AppCompatActivity.whichFragment(id: Int): T =
    supportFragmentManager.findFragmentById(id) as T


fun AppCompatActivity.currentFragment(navHostId: Int): Fragment? {
    // This is a hard cast, so it throws if the id finds no fragment or finds one that is not a
    // NavHostFragment.
    val navHostFragment = supportFragmentManager.findFragmentById(navHostId) as NavHostFragment
    val fragments = navHostFragment.childFragmentManager.fragments
    // The displayed destination lives in the host's child fragment manager. When that manager
    // holds no fragments, the result is null.
    return fragments.firstOrNull()
}

fun Fragment.adSize(adViewContainer: View): AdSize {

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        return AdSize.BANNER
    }

    val bounds = activity?.windowManager?.currentWindowMetrics?.bounds

    var adWidthPixels = adViewContainer.width.toFloat()

    // If the ad hasn't been laid out, default to the full screen width.
    if (adWidthPixels == 0f) {
        adWidthPixels = bounds?.width()?.toFloat() ?: 0f
    }
    if (adWidthPixels == 0f) {
        return AdSize.BANNER
    }

    val density = resources.displayMetrics.density
    val adWidth = (adWidthPixels / density).toInt()
    // A fragment detached from its context cannot compute the adaptive size, so it gets the fixed
    // banner instead.
    return context?.let {
        AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
            it,
            adWidth
        )
    } ?: AdSize.BANNER
}
