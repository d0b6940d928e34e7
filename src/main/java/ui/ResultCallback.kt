package ui

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import logging.AdLogger

/** Logs the return from the listener settings; NmGuideAct.onResume checks the access. */
object ResultCallback : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        AdLogger.debug("NM settings result ${result.resultCode}")
    }
}
