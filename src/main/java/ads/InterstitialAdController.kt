/*
 * Loads one full-screen ad from the Google Mobile Ads SDK, either an interstitial or an app-open
 * ad depending on the bean's format, and later shows it on an activity. load stores the SDK object
 * in ad, stamps loadTime, builds the tracking event and attaches a PaidEventHandler. show checks
 * ad and isValid(), then installs a FullScreenContentCallback that forwards dismiss, failure,
 * impression, show and click to the AdListener, AdTracker, EventReporter and ActionRecorder. ad is
 * cleared on dismissal or show failure, so load must run again before the next show.
 */
package ads

import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.bridazo.clean.master.ClnoptApp
import com.bridazo.clean.master.entity.ClnoptAdEvent
import com.bridazo.clean.master.entity.ClnoptAdItemBean
import strings.LookupStrings
import events.EventReporter
import app.remoteconfig.ActionRecorder
import logging.AdLogger

/**
 * placement serves as the log tag, the event key and the ActionRecorder key for this slot.
 */
class InterstitialAdController(
    var placement: String, // 广告展示位置
    bean: ClnoptAdItemBean, // 广告配置数据
) : AdSlot(bean) {
    /**
     * Holds an InterstitialAd or an AppOpenAd once loaded. It is typed Any so one field serves
     * both, and show picks the call by its runtime type. It is null before a successful load and
     * after dismissal or a failed show.
     */
    var ad: Any? = null // 已加载的广告对象

    override fun isReady(): Boolean {
        // The null check runs first, and isValid() is AdSlot's own check on the held ad.
        return ad != null && isValid()
    }

    override fun load(onLoaded: (AdSlot) -> Unit, onFailed: () -> Unit) {
        AdLogger.log("" + placement + "" + bean)
        // The first branch whose LookupStrings value equals the format is taken. If neither
        // matches, nothing is requested and neither onLoaded nor onFailed is ever called.
        when (bean.getFormat()) {
            LookupStrings.lookup("", "") -> {
                // 加载插屏广告
                InterstitialAd.load(
                    ClnoptApp.getInstance(),
                    bean.clnopt_pd,
                    AdRequest.Builder().build(),
                    object : InterstitialAdLoadCallback() {
                        override fun onAdLoaded(interstitialAd: InterstitialAd) {
                            AdLogger.log("" + placement + "" + interstitialAd.hashCode())
                            ad = interstitialAd
                            // The slot is stamped before onLoaded runs, so the caller already sees
                            // a populated slot.
                            loadTime = System.currentTimeMillis()
                            onLoaded(this@InterstitialAdController)

                            // 构建广告事件对象
                            event = ClnoptAdEvent(
                                clnopt_key = placement, // 广告展示位置
                                clnopt_ad_network = getMediationAdapterName(interstitialAd), // 广告网络来源
                                clnopt_ad_item = bean // 广告配置数据
                            )

                            // 监听广告付费事件
                            interstitialAd.onPaidEventListener = PaidEventHandler(this@InterstitialAdController, 0)
                        }

                        // A load failure leaves ad, loadTime and event as they were and reports
                        // only through onFailed.
                        override fun onAdFailedToLoad(adError: LoadAdError) {
                            AdLogger.log("" + placement + "" + adError.message + "" + adError.code)
                            onFailed()
                        }
                    })
            }

            LookupStrings.lookup("", "") -> {
                // 加载开屏广告
                AppOpenAd.load(
                    ClnoptApp.getInstance(),
                    bean.clnopt_pd,
                    AdRequest.Builder().build(),
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    object : AppOpenAd.AppOpenAdLoadCallback() {
                        override fun onAdLoaded(appOpenAd: AppOpenAd) {
                            AdLogger.log("" + placement + "" + appOpenAd.hashCode())
                            ad = appOpenAd
                            loadTime = System.currentTimeMillis()
                            onLoaded(this@InterstitialAdController)

                            // 构建广告事件对象
                            event = ClnoptAdEvent(
                                clnopt_key = placement, // 广告展示位置
                                clnopt_ad_network = getMediationAdapterName(appOpenAd), // 广告网络来源
                                clnopt_ad_item = bean // 广告配置数据
                            )

                            // 监听广告付费事件
                            appOpenAd.onPaidEventListener = PaidEventHandler(this@InterstitialAdController, 1)
                        }

                        override fun onAdFailedToLoad(adError: LoadAdError) {
                            AdLogger.error("" + placement + "" + adError.message + "  " + adError.code)
                            onFailed()
                        }
                    })
            }
        }
    }

    override fun show(activity: AppCompatActivity, listener: AdListener?) {
        // The attempt is tracked before readiness is checked, so attempts are counted even when
        // nothing is shown.
        AdTracker.track("", placement, "", AdLogger)

        // 检查广告是否已加载且有效，未命中时走事件分发器，其他监听器收到展示失败
        if (ad == null || !isValid()) {
            // An AdEventDispatcher is handed the whole slot through dispatch rather than a false
            // result. Any other listener gets onShowResult(false), and a null listener gets
            // nothing.
            if (listener is AdEventDispatcher) listener.dispatch(this) else listener?.onShowResult(false)
            return
        }

        val admobListener = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // 广告关闭回调，用于上报广告被关闭的事件
                AdTracker.track("", placement, "", AdLogger)
                // Clearing ad makes the slot single-use: isReady() turns false until load succeeds
                // again.
                ad = null
                listener?.onAdDismissed(this@InterstitialAdController)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // 广告展示失败回调
                AdLogger.log("" + placement + "" + adError.message)
                // A failed show also discards the ad, so retrying needs a fresh load.
                ad = null
                listener?.onShowResult(false)
            }

            override fun onAdImpression() {
                super.onAdImpression()
                // 广告曝光回调，上报曝光事件
                this@InterstitialAdController.event?.let {
                    // The event comes from load time. If no load has succeeded on this slot, event
                    // is null and nothing is reported.
                    EventReporter.report(LookupStrings.lookup("", ""), it)
                }
                // 通知广告行为记录器当前广告展示事件
                ActionRecorder.onShow(placement)
            }

            override fun onAdShowedFullScreenContent() {
                // 广告展示成功回调
                AdTracker.track("", placement, "", AdLogger)
                // The listener's success result is tied to content appearing, which is a separate
                // callback from impression.
                listener?.onShowResult(true)
            }

            override fun onAdClicked() {
                // 广告点击回调
                AdTracker.track("", placement, "", AdLogger)
                // Clicks reach the listener and ActionRecorder; dismissal is still reported
                // separately.
                listener?.onAdClicked(this@InterstitialAdController)
                // 通知广告行为记录器当前广告点击事件
                ActionRecorder.onClick(placement)
            }
        }

        // 根据广告类型进行展示
        when (ad) {
            is InterstitialAd -> {
                (ad as InterstitialAd).fullScreenContentCallback = admobListener
                (ad as InterstitialAd).show(activity)
            }

            is AppOpenAd -> {
                (ad as AppOpenAd).fullScreenContentCallback = admobListener
                (ad as AppOpenAd).show(activity)
            }
        }
    }

    /**
     * Builds the clnopt_ad_network value for the event from the ad's responseInfo adapter class
     * name. Any type other than InterstitialAd or AppOpenAd gets the LookupStrings fallback
     * directly.
     */
    fun getMediationAdapterName(adObject: Any): String {
        return when (adObject) {
            is InterstitialAd -> {
                // 对 InterstitialAd 进行处理
                val adapterName = adObject.responseInfo.mediationAdapterClassName
                // The adapter name is kept only when it is non-null and differs from the compared
                // LookupStrings value; otherwise the fallback lookup is returned.
                if (adapterName != null && LookupStrings.lookup("", "") != adapterName) {
                    adapterName
                } else {
                    LookupStrings.lookup("", "")
                }
            }

            is AppOpenAd -> {
                // 对 AppOpenAd 进行处理
                val adapterName = adObject.responseInfo.mediationAdapterClassName
                if (adapterName != null && LookupStrings.lookup("", "") != adapterName) {
                    adapterName
                } else {
                    LookupStrings.lookup("", "")
                }
            }

            else -> {
                // 处理其他类型
                LookupStrings.lookup("", "")
            }
        }
    }
}
