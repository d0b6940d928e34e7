/*
 * After a 100 ms pause, either sends the start screen to the first-launch flow or shows an ad.
 * Once the ad callback fires, it moves on to the screen chosen from the intent's work id.
 */
package app.clean.flow

import ads.AdManager
import androidx.lifecycle.lifecycleScope
import strings.LookupStrings
import com.blankj.utilcode.util.ActivityUtils
import com.bridazo.clean.master.act.ClnoptStartAct
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.CleanNavigator
import app.remoteconfig.RemoteConfig
import logging.AdLogger

suspend fun ClnoptStartAct.showAd() {
    delay(100)
    AdLogger.debug("size = ${ActivityUtils.getActivityList().size}")
    // This branch needs both the remote openControl first value to be 1 and showFirstLaunch; a
    // null openControl falls through to the ad branch.
    if (RemoteConfig.openControl?.first == 1 && showFirstLaunch) {
        CleanNavigator.openFirstLaunch(this)
        finish()
    } else {
        AdManager.show(LookupStrings.decode("", ""), this, "") {
            resumed = it
            // orEmpty turns a missing intent or extra into an empty work id.
            val workId = intent?.getStringExtra(LookupStrings.decode("", "")).orEmpty()
            AdLogger.info("workId---$workId")
            lifecycleScope.launch(Dispatchers.Main) { GoNextByIntentTask(this@showAd, workId)() }
        }
    }
}
