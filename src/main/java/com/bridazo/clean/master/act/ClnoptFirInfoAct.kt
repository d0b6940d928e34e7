/*
 * The first-launch memory screen: a coroutine shows the used memory, and the button opens the
 * boost feature and closes this screen.
 */
package com.bridazo.clean.master.act

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.clean.flow.BaseActivity
import app.clean.flow.showUsedRam
import com.bridazo.clean.master.R
import com.bridazo.clean.master.entity.ClnoptItem
import kotlinx.coroutines.launch
import util.CleanNavigator

/** The first launch's memory figures, then on to boost. */
class ClnoptFirInfoAct : BaseActivity() {
    override fun layoutId() = R.layout.act_first_info

    override fun clnoptListener() {
        findViewById<View>(R.id.btn_clean).setOnClickListener {
            // The launching intent's action is passed on to the boost screen.
            CleanNavigator.openFeature(this, ClnoptItem.Boost.id, false, intent.action, 1)
            finish()
        }
    }

    override fun clnoptLoad() {
        lifecycleScope.launch { showUsedRam() }
    }
}
