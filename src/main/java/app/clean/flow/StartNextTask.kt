package app.clean.flow

import ads.AdManager
import com.bridazo.clean.master.act.ClnoptStartAct
import kotlinx.coroutines.delay
import strings.LookupStrings

/** Loads the open ad, gives it a moment, then goes on to showAd. */
internal class StartNextTask(private val activity: ClnoptStartAct) {

    suspend operator fun invoke() {
        AdManager.load(LookupStrings.decode("", ""), activity)
        delay(1000L)
        activity.showAd()
    }
}
