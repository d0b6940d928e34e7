/*
 * Guide screen shown before the notification list. Each creation adds one to an open counter in
 * NotyStore and records an analytics action chosen by the launching intent's action. Both buttons
 * go to GuideClickListener with codes 0 and 1. Each time the screen resumes with the permission
 * granted, it calls NotificationCache.update(false), opens NmListAct and finishes.
 */
package com.bridazo.clean.master.notim.act

import android.content.Intent
import android.widget.Button
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import app.clean.flow.BaseActivity
import blocker.NotificationCache
import blocker.PermissionChecker
import com.bridazo.clean.master.R
import util.NotyStore
import app.remoteconfig.ActionRecorder
import strings.LookupStrings
import ui.GuideClickListener
import ui.ResultCallback

class NmGuideAct : BaseActivity() {
    companion object {
        const val NO_VALUE = 0
    }

    /**
     * Limits the second analytics record to once per instance, since onResume can run many times.
     */
    var hasRedirected = false

    /**
     * Registered as a property initializer because the result API requires launchers to exist
     * before the activity is started.
     */
    val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResultCallback)

    override fun layoutId(): Int {
        return R.layout.act_nm_guide
    }

    override fun clnoptData() {
        val key = NotyStore.openCountKey
        // A missing key reads as 0, so the first open stores 1.
        val openCount = NotyStore.read(key, 0) + 1
        NotyStore.write(key, openCount)
    }

    override fun clnoptLoad() {
        val fromMainPop = intent?.action == LookupStrings.decode("", "")
        // The intent action separates the launch from the main pop-up from every other entry path,
        // and each path records a different action.
        if (fromMainPop) {
            ActionRecorder.record(LookupStrings.decode("", ""))
        } else {
            ActionRecorder.record(LookupStrings.decode("", ""))
        }
    }

    override fun clnoptListener() {
        findViewById<ImageView>(R.id.title_back).setOnClickListener(GuideClickListener(this,NO_VALUE))
        findViewById<Button>(R.id.btn_filter).setOnClickListener(GuideClickListener(this,1))
    }

    /**
     * Back only finishes this screen and does not go back to any other page.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        if (PermissionChecker.hasPermission()) {
            if (!hasRedirected) {
                hasRedirected = true
                val fromMainPop = intent?.action == LookupStrings.decode("", "")
                if (fromMainPop) {
                    ActionRecorder.record(LookupStrings.decode("", ""))
                } else {
                    ActionRecorder.record(LookupStrings.decode("", ""))
                }
            }
            NotificationCache.update(false)
            LookupStrings.decode("", "")
            startActivity(Intent(this, NmListAct::class.java))
            finish()
        }
    }

}
