/*
 * The cleaning screen. It reads the feature type, then turns a ring while it deletes the queued
 * junk files off the main thread. After a pause it swaps the ring for the complete animation.
 */
package com.bridazo.clean.master.act

import androidx.lifecycle.lifecycleScope
import app.clean.flow.BaseActivity
import com.bridazo.clean.master.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import store.ScanQueue
import strings.LookupStrings
import util.CoroutineUtils

/** Cleans the files the scan queued, then plays the complete animation, whose end leads to the result. */
class ClnoptCleanRAct : BaseActivity() {
    var type = ""
    var reported = false

    override fun layoutId() = R.layout.act_clean_result

    override fun clnoptData() {
        // Empty when the extra is missing.
        type = intent.getStringExtra(LookupStrings.decode("", "")) ?: ""
    }

    override fun clnoptLoad() {
        val ring = CoroutineUtils.create(CleanRingAnim(this))
        ring.start()
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                ScanQueue.files.forEach { it.delete() }
                // The queue is emptied after deleting, so the main screen's junk total reads 0
                // afterwards.
                ScanQueue.files.clear()
            }
            // The ring keeps turning at least 1.5 seconds after deleting ends.
            delay(1500L)
            ring.cancel()
            CoroutineUtils.create(CompleteAnimSet(this@ClnoptCleanRAct)).start()
        }
    }
}
