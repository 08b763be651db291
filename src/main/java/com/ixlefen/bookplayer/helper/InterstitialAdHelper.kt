/*
 * Keeps one interstitial ad preloaded and shows it on request. Construction starts the first load.
 * A successful load stores the ad, and a failed one only logs. showAd either shows the stored ad
 * or schedules a retry load one second later. reset drops the stored ad and schedules the next
 * load 30 seconds later.
 */
package com.ixlefen.bookplayer.helper

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.ixlefen.bookplayer.util.logD
import org.koin.core.component.KoinComponent

class InterstitialAdHelper(private val context: Context) : KoinComponent {
    private var interstitialAd: InterstitialAd? = null
    /**
     * Tied to the Looper of the thread that creates the helper, so that thread must have one or
     * the !! throws; delayed loads run on that thread.
     */
    private val handler = Handler(Looper.myLooper()!!)
    private val loadAdRunnable = Runnable { loadAd() }

    companion object {
        private const val AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"
    }

    init {
        loadAd()
    }

    private fun loadAd() {
        val adRequest = AdRequest.Builder().build()

        InterstitialAd.load(
            context,
            AD_UNIT_ID,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    super.onAdLoaded(ad)
                    logD("onAdLoaded")
                    interstitialAd = ad
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    super.onAdFailedToLoad(error)
                    logD("onAdFailedToLoad", error.message)
                }
            }
        )
    }

    /**
     * Returns true only if a stored ad existed and show was called on it. The stored ad is not
     * cleared here; only reset clears it.
     */
    fun showAd(activity: Activity, fullScreenContentCallback: FullScreenContentCallback): Boolean {
        val isValidAd = interstitialAd != null
        if (isValidAd) {
            interstitialAd?.fullScreenContentCallback = fullScreenContentCallback
            interstitialAd?.show(activity)
        } else {
            loadAdWithDelay()
        }
        return isValidAd
    }

    fun reset() {
        interstitialAd = null
        loadAdWithDelay(30000L)
    }

    /**
     * Removing the pending runnable first keeps at most one load scheduled, so several misses
     * within a second collapse into a single load.
     */
    private fun loadAdWithDelay(millis: Long = 1000L) {
        handler.removeCallbacks(loadAdRunnable)
        handler.postDelayed(loadAdRunnable, millis)
    }
}
