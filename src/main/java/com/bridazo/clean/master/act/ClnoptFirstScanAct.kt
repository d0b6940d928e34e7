/*
 * The first-launch scan screen: it starts the scan animation and runs startScan in a coroutine
 * tied to this screen's lifecycle.
 */
package com.bridazo.clean.master.act

import androidx.lifecycle.lifecycleScope
import app.clean.flow.BaseActivity
import app.clean.flow.startScan
import com.bridazo.clean.master.R
import kotlinx.coroutines.launch
import util.CoroutineUtils

/** The first launch's scan animation. */
class ClnoptFirstScanAct : BaseActivity() {
    override fun layoutId() = R.layout.act_first_scan

    override fun clnoptLoad() {
        CoroutineUtils.create(ScanAnimSetup(this)).start()
        lifecycleScope.launch { startScan() }
    }
}
