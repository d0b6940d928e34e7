// Stand-in for AppLovin MAX's native ad loader, view, binder and listener: serves a blank ad in the app's own layout; no ad network is reached.
package com.applovin.mediation.nativeAds

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxNativeAd

open class MaxNativeAdListener {
    open fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {}
    open fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {}
    open fun onNativeAdClicked(ad: MaxAd) {}
}

class MaxNativeAdViewBinder private constructor(internal val ids: Builder) {
    class Builder(internal val layoutId: Int) {
        internal var titleId = 0
        internal var bodyId = 0
        internal var iconId = 0
        internal var advertiserId = 0
        internal var mediaId = 0
        internal var optionsId = 0
        internal var ctaId = 0

        fun setTitleTextViewId(id: Int) = apply { titleId = id }
        fun setBodyTextViewId(id: Int) = apply { bodyId = id }
        fun setIconImageViewId(id: Int) = apply { iconId = id }
        fun setAdvertiserTextViewId(id: Int) = apply { advertiserId = id }
        fun setMediaContentViewGroupId(id: Int) = apply { mediaId = id }
        fun setOptionsContentViewGroupId(id: Int) = apply { optionsId = id }
        fun setCallToActionButtonId(id: Int) = apply { ctaId = id }
        fun build() = MaxNativeAdViewBinder(this)
    }
}

class MaxNativeAdView(internal val binder: MaxNativeAdViewBinder, context: Context) : FrameLayout(context) {
    init {
        LayoutInflater.from(context).inflate(binder.ids.layoutId, this, true)
    }
}

class MaxNativeAdLoader(private val adUnitId: String, context: Context) {
    private var revenueListener: MaxAdRevenueListener? = null
    private var listener: MaxNativeAdListener? = null

    fun setRevenueListener(listener: MaxAdRevenueListener) { revenueListener = listener }
    fun setNativeAdListener(listener: MaxNativeAdListener) { this.listener = listener }
    fun setPlacement(placement: String) {}
    fun destroy(ad: MaxAd) {}
    fun destroy() { listener = null; revenueListener = null }

    /**
     * Unlike AppLovin MAX, which loads over the network and calls back later, this stub answers
     * inside loadAd. An empty unit id fails at once; any other id fills a blank ad, then calls
     * onNativeAdLoaded and the revenue listener right away.
     */
    fun loadAd(view: MaxNativeAdView) {
        if (adUnitId.isEmpty()) {
            listener?.onNativeAdLoadFailed(adUnitId, MaxError(-1, "empty ad unit id"))
            return
        }
        val ad = MaxAd("stand-in", 0.0, MaxNativeAd(1f))
        view.findViewById<TextView>(view.binder.ids.titleId)?.text = "Ad"
        view.findViewById<View>(view.binder.ids.ctaId)?.setOnClickListener { listener?.onNativeAdClicked(ad) }
        listener?.onNativeAdLoaded(view, ad)
        revenueListener?.onAdRevenuePaid(ad)
    }
}
