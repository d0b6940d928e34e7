package app.clean.flow

import ads.AdManager
import androidx.lifecycle.lifecycleScope
import codec.StringDecoder
import com.blankj.utilcode.util.i_2
import com.bridazo.clean.master.act.ClnoptStartAct
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nav.CleanNavigator
import app.remoteconfig.RemoteConfig
import util.AdLogger

suspend fun ClnoptStartAct.showAd() {
    delay(100)
    AdLogger.debug("size = ${i_2.a().size}")
    if (RemoteConfig.openControl?.first == 1 && showFirstLaunch) {
        CleanNavigator.open(this)
        finish()
    } else {
        AdManager.show(StringDecoder.decode("", ""), this, "") {
            resumed = it
            val workId = intent?.getStringExtra(StringDecoder.decode("", "")).orEmpty()
            AdLogger.info("workId---$workId")
            lifecycleScope.launch(Dispatchers.Main) { goNextByIntentTask(workId) }
        }
    }
}
