/*
 * The main screen. It builds the feature list, then starts the ring animation and two coroutines:
 * one receives the junk total with a counter starting at 0 and a step, and the other runs the ad
 * task. finishCleaning hides the ad card.
 */
package com.bridazo.clean.master.act

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.clean.flow.BaseActivity
import app.clean.flow.ShowAdsTask
import app.clean.flow.ShowJunkSizeTask
import com.bridazo.clean.master.R
import com.bridazo.clean.master.entity.ClnoptItem
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import store.ScanQueue
import ui.SettingsItemAdapter
import util.CleanNavigator
import util.CoroutineUtils

/** The main screen: the junk the last scan found, the home ad and an entry for each feature. */
class ClnoptAct : BaseActivity() {
    var adJob: Job? = null

    override fun layoutId() = R.layout.act_main

    override fun clnoptListener() {
        // Clicks index into this same combined list, so positions match the adapter.
        val items = ClnoptItem.Items.list + ClnoptItem.Notifys
        findViewById<RecyclerView>(R.id.recycler).adapter = SettingsItemAdapter(items, this).apply {
            setOnItemClickListener { _, _, position -> CleanNavigator.openItem(this@ClnoptAct, items[position]) }
        }
    }

    override fun clnoptLoad() {
        CoroutineUtils.create(RingAnimSetup(this)).start()
        // Total bytes of the files the last scan queued; 0 when none are queued.
        val junk = ScanQueue.files.sumOf { it.length() }
        // A hundredth of the total, at least 1: 250,000 bytes gives 2,500 and 50 bytes gives 1.
        val step = Ref.LongRef().apply { element = maxOf(1L, junk / 100) }
        lifecycleScope.launch { ShowJunkSizeTask(Ref.LongRef(), junk, step, this@ClnoptAct)() }
        lifecycleScope.launch { ShowAdsTask(this@ClnoptAct)() }
    }

    /** No home ad was shown: the ad card goes. */
    fun finishCleaning() {
        findViewById<View>(R.id.layout_ad_home).visibility = View.GONE
    }
}
