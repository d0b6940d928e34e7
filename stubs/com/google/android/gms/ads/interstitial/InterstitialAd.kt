// Stand-in for Google Mobile Ads' InterstitialAd: serves a blank ad so the app's code runs; no ad network is reached.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.showBlankAd

class InterstitialAd private constructor() {
    val responseInfo = ResponseInfo(null)
    var onPaidEventListener: OnPaidEventListener? = null
    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun show(activity: Activity) = showBlankAd(fullScreenContentCallback, onPaidEventListener)

    companion object {
        // Calls back at once inside load, unlike Google Mobile Ads, which loads over the network
        // and calls back later.
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            if (adUnitId.isEmpty()) callback.onAdFailedToLoad(LoadAdError("empty ad unit id", 1))
            else callback.onAdLoaded(InterstitialAd())
        }
    }
}

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(interstitialAd: InterstitialAd) {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}
