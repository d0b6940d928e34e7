/*
 * Shows a notification-access prompt, with the content image wired to AccessClickListener and the
 * close icon to CloseClickListener. The screen closes itself three seconds after loading, whatever
 * the user does.
 */
package com.bridazo.clean.master.notim.act

import actions.CloseClickListener
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import app.clean.flow.BaseActivity
import com.bridazo.clean.master.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.AccessClickListener

class NmAccessAct : BaseActivity() {
    companion object {
        const val NO_VALUE=0
    }

    override fun layoutId(): Int {
        return R.layout.act_nm_access
    }

    override fun clnoptLoad() {
        // lifecycleScope cancels this coroutine if the activity is destroyed first, so finish is
        // never called on a dead activity.
        lifecycleScope.launch {
            delay(3000)
            finish()
        }
    }


    override fun clnoptData() {

    }

    override fun clnoptListener() {
        findViewById<ImageView>(R.id.iv_content).setOnClickListener(AccessClickListener)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(CloseClickListener(this))
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
