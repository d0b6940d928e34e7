// Stand-in for Google Mobile Ads' request, error, callback and paid-value types: plain holders so the app's code runs; no ad network is reached.
package com.google.android.gms.ads

import android.os.Handler
import android.os.Looper

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdError(val message: String, val code: Int)

class LoadAdError(message: String, code: Int) : AdError(message, code)

class ResponseInfo(val mediationAdapterClassName: String?)

class AdValue(val valueMicros: Long, val currencyCode: String, val precisionType: Int)

fun interface OnPaidEventListener {
    fun onPaidEvent(adValue: AdValue)
}

open class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdImpression() {}
    open fun onAdShowedFullScreenContent() {}
    open fun onAdClicked() {}
}

internal fun showBlankAd(callback: FullScreenContentCallback?, paid: OnPaidEventListener?) {
    callback?.onAdShowedFullScreenContent()
    callback?.onAdImpression()
    paid?.onPaidEvent(AdValue(0L, "USD", 0))
    Handler(Looper.getMainLooper()).post { callback?.onAdDismissedFullScreenContent() }
}
