/*
 * Adds interstitial ads to the music service activity: onCreate initializes the Mobile Ads SDK,
 * registers test device IDs, then builds the helper that both public methods delegate to.
 */
package com.ixlefen.bookplayer.activity.base

import android.os.Bundle
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.ixlefen.bookplayer.helper.InterstitialAdHelper

abstract class AdsCastActivity : MusicServiceActivity() {

  private lateinit var helper: InterstitialAdHelper

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    MobileAds.initialize(this)
    // Requests from the listed device IDs receive test ads instead of live ones.
    MobileAds.setRequestConfiguration(
      RequestConfiguration.Builder()
        .setTestDeviceIds(
          listOf(
            "DF3381BBFF881285141E2401392AD906",
            "9ED5F625F62E37056BCC4D5D3CB37419",
          )
        )
        .build()
    )

    // Created last, after SDK setup; calling either public method before onCreate throws because
    // helper is an uninitialized lateinit.
    helper = InterstitialAdHelper(this)
  }

  fun showInterstitialAd(listener: FullScreenContentCallback): Boolean {
    return helper.showAd(this, listener)
  }

  fun resetIntersAd() {
    helper.reset()
  }
}
