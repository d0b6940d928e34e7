/*
 * Shows an ad on the given activity after a 60 ms pause. If the ad manager reports that the ad was
 * not shown, the activity's ad job is replaced with one that loads the home ad.
 */
package app.clean.flow

import ads.AdManager
import com.bridazo.clean.master.act.ClnoptAct
import com.bridazo.clean.master.act.loadHomeAd
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import strings.LookupStrings
import androidx.lifecycle.lifecycleScope

internal class ShowAdsTask(private val activity: ClnoptAct) {

    suspend operator fun invoke() {
        delay(60L)

        val placementId = LookupStrings.decode("", "")

        // When the ad reports false, restart the follow-up job
        AdManager.show(placementId, activity, "") { shown ->
            if (!shown) {
                // Cancelling first leaves at most one home-ad job stored on the activity.
                activity.adJob?.cancel()
                activity.adJob = activity.lifecycleScope.launch {
                    loadHomeAd(activity)
                }
            }
        }
    }
}
