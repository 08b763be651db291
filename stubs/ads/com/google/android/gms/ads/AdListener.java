/*
 * Stand-in for the Google Mobile Ads SDK class of the same name: it serves no ads. Only the
 * members the app calls exist.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
