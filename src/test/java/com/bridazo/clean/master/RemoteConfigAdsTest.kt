/*
 * Feeds config strings (JSON or a bare mode number) to config() and checks where RemoteConfig and
 * AdManager put them: parsed objects, integer settings, mode matches and loaded ad slots. unit()
 * builds one ad unit's JSON and ads() wraps units under Clean_open. The tests read AdManager's
 * private slots map by reflection, to see which unit loaded or to age a loaded ad. Before each
 * test the slots and the log are cleared. After each test the locale, config, remote values and
 * current slot are reset, so one test's mode or loaded ads never carry into the next. Ad callbacks
 * are checked through the log lines tagged Clnopt.
 */
package com.bridazo.clean.master

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import ads.AdListener
import ads.AdManager
import ads.AdSlot
import ads.InterstitialAdController
import app.remoteconfig.RemoteConfig
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.bridazo.clean.master.act.ClnoptAct
import com.bridazo.clean.master.act.ClnoptStartAct
import com.bridazo.clean.master.entity.ClnoptItem
import com.bridazo.clean.master.entity.OpenControlBean
import java.time.Duration
import java.util.Locale
import noty.NotyFilter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import strings.LookupStrings
import util.CleanNavigator
import util.NotyStore

@RunWith(RobolectricTestRunner::class)
class RemoteConfigAdsTest {
    private val locale = Locale.getDefault()

    /**
     * Builds one unit's JSON: te is "native" for a native unit, pd is the unit id and wt is its
     * weight, 1 unless given.
     */
    private fun unit(te: String, id: String, wt: Int = 1) =
        """{"clnopt_s":"admob","clnopt_wt":$wt,"clnopt_te":"$te","clnopt_pd":"$id"}"""

    private fun ads(vararg units: String) = """{"Clean_open":[${units.joinToString(",")}]}"""

    /**
     * Reads all four integer settings in a fixed order, so one assertion covers them together.
     */
    private fun ints() = with(RemoteConfig) { listOf(checkMode, fallbackCheckMode, minCount, limitValue) }

    private fun logs() = ShadowLog.getLogsForTag("Clnopt").map { it.msg }

    /**
     * The map is private in AdManager, so reflection opens it; tests clear it, read which unit a
     * slot holds, and shift a slot's loadTime.
     */
    @Suppress("UNCHECKED_CAST")
    private val slots get() = AdManager.javaClass.getDeclaredField("slots")
        .apply { isAccessible = true }.get(AdManager) as MutableMap<String, AdSlot>

    @Before fun clean() { slots.clear(); ShadowLog.clear() }

    @After fun restore() {
        Locale.setDefault(locale)
        config("x") // as at the app's start: nothing configured
        RemoteConfig.getRemoteConfig().setValues(emptyMap())
        slots.clear()
        AdManager.currentSlot = null
    }

    /**
     * The full config holds one unit, notice-filter mode 0 and ref 4, clo_time size 3, openControl
     * first 1 and notify 1, and adltv_top10 0.5; each value is checked in its own field below.
     */
    private val full = """{"Clean_open":[${unit("", "u1")}],"co_fixed":0,"co_ref":4,"clo_time":{"size":3},""" +
        """"first":1,"notify":1,"adltv_top10":0.5}"""

    @Test
    fun configReachesTheFields() {
        config(full)
        assertEquals("u1", AdManager.adAllBean!!.Clean_open[0].clnopt_pd)
        assertEquals(3, RemoteConfig.notyConfig!!.clo_time!!.size)
        assertEquals(listOf(0, 4), listOf(NotyFilter.mode, NotyFilter.coRef))
        assertEquals(OpenControlBean(1, 1), RemoteConfig.openControl)
        assertEquals(0.5, RemoteConfig.adOneDayConfig!!.adltv_top10, 0.0)
        // Any JSON config leaves the integers at 3, 3, 1, 40, while the bare number "2" sets all
        // four to 2.
        assertEquals(listOf(3, 3, 1, 40), ints())
        config("2")
        assertEquals(listOf(2, 2, 2, 2), ints())
    }

    @Test
    fun blankKeepsTheNoticeSettingsAndBadValuesFallBack() {
        config(full)
        // A blank config drops the ad units and puts the filter mode back to 0, but it keeps the
        // notice, open-control and one-day settings parsed before.
        config("")
        assertNull(AdManager.adAllBean)
        assertEquals(0, NotyFilter.mode)
        assertNotNull(RemoteConfig.notyConfig)
        assertEquals(OpenControlBean(1, 1), RemoteConfig.openControl)
        assertNotNull(RemoteConfig.adOneDayConfig)
        config("2")
        // After "2" has set all four integers to 2, the unparsable "2x" returns them to 3, 3, 1,
        // 40, sets the filter mode to 1 and clears all four parsed objects.
        config("2x")
        assertEquals(listOf(3, 3, 1, 40), ints())
        assertEquals(1, NotyFilter.mode)
        assertEquals(listOf(null, null, null, null), with(RemoteConfig) {
            listOf(AdManager.adAllBean, notyConfig, openControl, adOneDayConfig) })
    }

    @Test
    fun modeSwitch() {
        // every region list entry is a hidden "", so only an empty country matches
        for ((mode, expected) in listOf(0 to "true true", 2 to "false true", 3 to "false true", 1 to "false false")) {
            config("$mode")
            val seen = listOf(Locale.US, Locale("", "")).joinToString(" ") {
                Locale.setDefault(it)
                // For every mode, matchesMode and matchesFallbackMode agree, so only matchesMode
                // is recorded.
                assertEquals(RemoteConfig.matchesMode(), RemoteConfig.matchesFallbackMode())
                "${RemoteConfig.matchesMode()}"
            }
            // Each expected pair lists US first, then the empty locale: mode 0 matches both, modes
            // 2 and 3 match only the empty locale, and mode 1 matches neither.
            assertEquals("mode $mode", expected, seen)
        }
    }

    @Test
    fun splashShowsTheOpenAdWithItsCallbacks() {
        config(ads(unit("", "open-unit")))
        // Marks the first launch as done, so this launch is not treated as the first one.
        NotyStore.write(NotyStore.firstLaunchKey, false)
        val start = Phone().launch().front as ClnoptStartAct
        // Advancing 1.5 s lets the splash load and show the ad, and also runs the dismiss
        // callback, which the blank ad posts to the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertTrue(start.resumed) // dismissed
        assertTrue(logs().containsAll(listOf("event ad_show ", "paid 0 0")))
        assertTrue(start.isFinishing)
    }

    @Test
    fun homePageAttachesTheNativeAd() {
        config(ads(unit("native", "native-unit")))
        val app = RuntimeEnvironment.getApplication()
        val phone = Phone().start(Intent(app, ClnoptAct::class.java)).run(1200)
        // nothing was loaded: told at once, the card goes; the unit loads for the next page
        assertEquals(View.GONE, phone.front.findViewById<View>(R.id.layout_ad_home).visibility)
        // A second page of the same activity finds the unit that the first page loaded, so this
        // time the card shows it.
        phone.start(Intent(app, ClnoptAct::class.java)).run(1200)
        val card = phone.front.findViewById<ViewGroup>(R.id.layout_ad_home)
        assertEquals(View.VISIBLE, card.visibility)
        (card.getChildAt(0) as MaxNativeAdView).findViewById<View>(R.id.ad_view_cta).performClick()
        assertTrue(logs().containsAll(listOf("event ad_show ", "event ad_click ")))
        // the revenue of the two loads and the impression of the one shown
        assertEquals(3, logs().count { it.startsWith("event  ClnoptAdEvent(clnopt_key=, clnopt_ad_network=stand-in") })
    }

    @Test
    fun heaviestLoadableUnitLoadsAndAnExpiredAdCallsBackAtOnce() {
        // By weight the units rank n 9, the empty id 5, b 1, c 0. With no page, n is passed over
        // and the empty id fails to load, so b ends up in the slot.
        config(ads(unit("", "c", 0), unit("native", "n", 9), unit("", "", 5), unit("", "b", 1)))
        AdManager.load("", null) // no page: the native unit is passed over, the empty id fails
        assertEquals("b", slots[""]!!.bean.clnopt_pd)
        val page = Phone().start(Intent(RuntimeEnvironment.getApplication(), ClnoptAct::class.java)).front as ClnoptAct
        config(ads(unit("", "i")))
        // Moves the load back by one hour (3,600,000 ms) so the held ad counts as expired; the
        // next show reports false at once.
        slots[""]!!.loadTime -= 3_600_000
        val results = ArrayList<Boolean>()
        AdManager.show("", page) { results += it }
        assertEquals(listOf(false), results)
        AdManager.show("", page) { results += it } // loaded again after the miss
        // Idling runs the callbacks posted to the main looper before the results are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false, true), results)
        // a slot with nothing loaded tells any listener, or none, that nothing was shown
        val plain = object : AdListener {
            override fun onAdDismissed(slot: AdSlot) {}
            override fun onShowResult(shown: Boolean) { results += shown }
            override fun onAdClicked(slot: AdSlot) {}
        }
        InterstitialAdController("", AdManager.adAllBean!!.Clean_open[0]).run { show(page, plain); show(page, null) }
        assertEquals(listOf(false, true, false), results)
    }

    @Test
    fun resultPageShowsItsAdOnOpeningNotOnEachReturn() {
        config(ads(unit("", "i")))
        val phone = Phone().start(Intent(RuntimeEnvironment.getApplication(), ClnoptAct::class.java))
        // The result page's ad is shown when the page opens, and 100 ms lets that run.
        CleanNavigator.openResult(phone.front, ClnoptItem.Boost.id, null, null)
        phone.run(100)
        val shown = logs().count { it == "paid 0 0" }
        assertTrue(shown > 0)
        phone.stack.last().pause().resume() // as when its ad is closed
        // An unchanged count of "paid 0 0" lines shows that resuming the page did not show its ad
        // a second time.
        assertEquals(shown, logs().count { it == "paid 0 0" })
    }
}
