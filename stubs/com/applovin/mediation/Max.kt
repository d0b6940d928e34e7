// Stand-in for AppLovin MAX's ad, error and revenue-listener types: plain holders so the app's code runs; no ad network is reached.
package com.applovin.mediation

class MaxAd(val networkName: String, val revenue: Double, val nativeAd: MaxNativeAd?)

class MaxNativeAd(val mediaContentAspectRatio: Float)

class MaxError(val code: Int, val message: String)

fun interface MaxAdRevenueListener {
    fun onAdRevenuePaid(ad: MaxAd)
}
