/*
 * Loads one AppLovin MAX native ad into a template view chosen by placement, then attaches it to a
 * fixed container in the activity that shows it. load creates a MaxNativeAdLoader and wires a
 * RevenueListener plus a MaxNativeAdListener that stores maxAd, nativeAdView, loadTime and the
 * tracking event. It then requests the ad with a MaxNativeAdView built from a view binder. show
 * saves the listener and picks a CardView by activity type, and attachTo swaps the ad view into it
 * and reports the show. destroy releases the loaded ad first and then the loader.
 */
package ads

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.bridazo.clean.master.R
import com.bridazo.clean.master.act.ClnoptAct
import com.bridazo.clean.master.act.ClnoptBstAct
import com.bridazo.clean.master.act.ClnoptNetTestAct
import com.bridazo.clean.master.act.ClnoptRecomAct
import com.bridazo.clean.master.entity.ClnoptAdEvent
import com.bridazo.clean.master.entity.ClnoptAdItemBean
import revenue.RevenueListener
import strings.LookupStrings
import events.EventReporter
import app.remoteconfig.ActionRecorder
import logging.AdLogger

class MaxNativeAdController(
    val activity: AppCompatActivity, // 当前尝试加载该广告的 Activity
    var placement: String, // 广告展示的位置名
    bean: ClnoptAdItemBean, // 广告配置对象，包含广告ID等信息
) : AdSlot(bean) {
    /**
     * Created on each load and released in destroy.
     */
    var nativeLoader: MaxNativeAdLoader? = null // 原生广告加载器
    var maxAd: MaxAd? = null // 加载成功的广告对象
    var nativeAdView: MaxNativeAdView? = null // 广告视图容器
    /**
     * Assigned only by show. A click arriving before show finds it null, so only the tracker and
     * ActionRecorder hear about it.
     */
    var listener: AdListener? = null // 广告回调监听

    override fun isReady(): Boolean {
        // Needs both the ad and the loader. destroy nulls maxAd, which turns this false even
        // though nativeLoader itself stays non-null.
        return maxAd != null && nativeLoader != null && isValid()
    }


    // 定义原生广告加载逻辑
    override fun load(onLoaded: (AdSlot) -> Unit, onFailed: () -> Unit) {
        AdLogger.log("" + placement + "" + bean)

        // 创建 Max 原生广告加载器，并传入 AppLovin 的广告ID 和 activity 实例
        nativeLoader = MaxNativeAdLoader(bean.clnopt_pd, activity)

        // 设置广告付费事件的监听器，用来处理广告产生收益的事件
        nativeLoader?.let{
            // Revenue events are routed to RevenueListener with this slot attached.
            it.setRevenueListener(RevenueListener(this))
            it.setNativeAdListener(object : MaxNativeAdListener() {
                override fun onNativeAdLoaded(nativeView: MaxNativeAdView?, ad: MaxAd) {
                    // 打印广告加载成功日志
                    AdLogger.log("" + placement + "" + nativeView)

                    maxAd = ad
                    // The aspect ratio is logged only when MAX supplies a nativeAd.
                    ad.nativeAd?.let { nativeAd ->
                        AdLogger.log("" + placement + "" + nativeAd.mediaContentAspectRatio)
                    }

                    // 记录广告加载时间戳
                    loadTime = System.currentTimeMillis()

                    // 保存加载成功的视图，并通知上层广告已加载成功
                    nativeAdView = nativeView
                    onLoaded(this@MaxNativeAdController)

                    // 构建广告事件对象（用于埋点上报）
                    event = ClnoptAdEvent(
                        clnopt_key = placement, // 广告展示位置
                        clnopt_ad_network = maxAd?.networkName ?: LookupStrings.lookup("", ""), // 广告网络来源
                        clnopt_ad_item = bean // 广告配置数据
                    )
                }

                // A failure leaves earlier maxAd, nativeAdView and event untouched and only calls
                // onFailed.
                override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                    // 打印广告加载失败日志
                    AdLogger.log("" + placement + "" + error.code)

                    // 通知上层加载失败
                    onFailed()
                }

                override fun onNativeAdClicked(ad: MaxAd) {
                    AdTracker.track(
                        "",
                        placement,
                        "",
                        AdLogger
                    )
                    // Reads the listener saved by the latest show at click time.
                    listener?.onAdClicked(this@MaxNativeAdController)
                    ActionRecorder.onClick(placement)
                }
            })
        }

        // 设置当前广告的位置标识
        nativeLoader?.setPlacement(placement)

        // 获取模板布局
        val layout = when (placement) {
            // The first matching LookupStrings value picks template 3, 1 or 2. Any other placement
            // falls back to layout_ad_max_1.
            LookupStrings.lookup("", "") -> R.layout.layout_ad_max_3
            LookupStrings.lookup("", "") -> R.layout.layout_ad_max_1
            LookupStrings.lookup("", "") -> R.layout.layout_ad_max_2
            else -> R.layout.layout_ad_max_1
        }
        // The same set of view IDs is bound whatever template was chosen above.
        val binder = MaxNativeAdViewBinder.Builder(layout)
            .setTitleTextViewId(R.id.ad_head)
            .setBodyTextViewId(R.id.ad_body)
            .setIconImageViewId(R.id.ad_icon)
            .setAdvertiserTextViewId(R.id.advertiser_textView)
            .setMediaContentViewGroupId(R.id.media_view_container)
            .setOptionsContentViewGroupId(R.id.ad_options_view)
            .setCallToActionButtonId(R.id.ad_view_cta)
            .build()

        // 加载广告，并传入自定义广告视图
        nativeLoader?.loadAd(MaxNativeAdView(binder, activity))
    }

    override fun show(activity: AppCompatActivity, listener: AdListener?) {
        // The listener is stored first so that attachTo's onShowResult and later clicks reach it.
        this.listener = listener

        // 记录广告展示日志
        AdTracker.track("", placement, "", AdLogger)

        // 根据不同页面获取对应的广告容器，并调用 attachTo() 方法添加广告视图
        when (activity) {
            is ClnoptAct -> {
                // Each supported activity has its own CardView id. For any other activity type no
                // branch matches, so nothing is attached and the listener hears nothing.
                val maxAdContainer = activity.findViewById<CardView>(R.id.layout_ad_home)
                attachTo(maxAdContainer)
            }

            is ClnoptRecomAct -> {
                val maxAdContainer = activity.findViewById<CardView>(R.id.scanend_ad_layout)
                attachTo(maxAdContainer)
            }

            is ClnoptBstAct -> {
                // For ClnoptBstAct, scanend_ad_layout is looked up inside lay_scanend, which
                // scopes the search to that sub-view.
                val maxAdContainer =
                    activity.findViewById<View>(R.id.lay_scanend).findViewById<CardView>(R.id.scanend_ad_layout)
                attachTo(maxAdContainer)
            }

            is ClnoptNetTestAct -> {
                val maxAdContainer = activity.findViewById<CardView>(R.id.layout_ad_test)
                attachTo(maxAdContainer)
            }
        }
    }

    /**
     * Safe to call without a loaded ad: only the loader destroy runs then.
     */
    override fun destroy() {
        // 打印日志记录
        AdLogger.log("" + placement + "" + maxAd?.hashCode())

        // 销毁当前加载的广告对象
        maxAd?.let {
            // The loaded ad is destroyed through its loader before the loader itself. maxAd and
            // nativeAdView are then cleared, so isReady() and attachTo stop using them.
            nativeLoader?.destroy(it)
            maxAd = null
            nativeAdView = null
        }
        // Runs whether or not an ad was loaded, as long as load created a loader.
        nativeLoader?.destroy()
    }

    /**
     * 将广告视图添加到指定的容器中
     * @param group 用于容纳广告视图的 ViewGroup
     */
    fun attachTo(group: ViewGroup) {
        // 打印日志，记录容器和广告视图的状态
        AdLogger.log("" + placement + "" + maxAd?.hashCode() + "  " + nativeAdView + "  " + group)

        // 如果广告视图已成功生成，则开始展示流程
        nativeAdView?.let {
            // 清空目标容器中的已有视图
            group.removeAllViews()

            // 将广告视图添加到指定容器中
            group.addView(it)

            // 提示广告展示成功
            AdLogger.log("" + placement + "" + maxAd?.hashCode())
            // A show counts as a success only when a view was loaded. When nativeAdView is null,
            // attachTo does nothing, and no result, event or ActionRecorder call follows.
            // removeAllViews before addView keeps a single ad in the container.
            listener?.onShowResult(true)

            // 若事件数据非空，则上报到埋点系统
            event?.let { data ->
                EventReporter.report(
                    LookupStrings.lookup("", ""),
                    data
                )
            }

            // 记录广告展示事件到应用内部追踪器
            ActionRecorder.onShow(placement)
        }
    }
}
