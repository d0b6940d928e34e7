/*
 * The splash screen. It reads whether this is the first launch, then hands control to
 * StartLaunchAction; destroyed marks that the screen is gone.
 */
package com.bridazo.clean.master.act

import app.clean.flow.BaseActivity
import app.clean.flow.StartLaunchAction
import com.bridazo.clean.master.R
import util.NotyStore

/** The launcher's splash: shows the open ad, then goes on (GoNextByIntentTask). */
class ClnoptStartAct : BaseActivity() {
    var destroyed = false
    var showFirstLaunch = false
    var resumed = false

    override fun layoutId() = R.layout.act_start

    override fun clnoptData() {
        // True when nothing is stored yet.
        showFirstLaunch = NotyStore.read(NotyStore.firstLaunchKey, true)
    }

    override fun clnoptLoad() {
        StartLaunchAction(this).invoke()
    }

    override fun onDestroy() {
        destroyed = true
        super.onDestroy()
    }
}
