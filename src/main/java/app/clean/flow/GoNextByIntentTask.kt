/*
 * Decides, after a short pause, which screen the start activity hands off to, then closes that
 * activity. Invoking the task waits 60 ms and checks that the app is in the foreground and the
 * activity is not destroyed. It then opens the first-launch screen or matches the action against
 * decoded keys to open a feature, the action screen, the action page or the main screen. The
 * activity is finished in every case.
 */
package app.clean.flow

import com.bridazo.clean.master.ClnoptApp
import com.bridazo.clean.master.act.ClnoptStartAct
import kotlinx.coroutines.delay
import strings.LookupStrings
import util.CleanNavigator

internal class GoNextByIntentTask(
    private val activity: ClnoptStartAct,
    private val action: String
) {
    suspend operator fun invoke() {
        delay(60L)
        if (ClnoptApp.getInstance().isInForeground()) {
            if (!activity.destroyed) {
                if (activity.showFirstLaunch) {
                    CleanNavigator.openFirstLaunch(activity)
                } else {
                    when(action) {
                        LookupStrings.decode("", "") -> CleanNavigator.openFeature(activity, action, false, activity.intent.action, 2)
                        LookupStrings.decode("", "") -> CleanNavigator.openFeature(activity, action, false, activity.intent.action, 2)
                        LookupStrings.decode("", "") -> CleanNavigator.openFeature(activity, action, false, activity.intent.action, 2)
                        LookupStrings.decode("", "") -> CleanNavigator.openActionScreen(activity, activity.intent.action)
                        LookupStrings.decode("", "") -> CleanNavigator.openFeature(activity, action, false, activity.intent.action, 2)
                        LookupStrings.decode("", "") -> CleanNavigator.openActionPage(activity, activity.intent.action)
                        else -> CleanNavigator.openMain(activity)
                    }
                }
            }
        }
        // This runs even when navigation was skipped because the app was in the background or the
        // activity was destroyed.
        activity.finish()
    }
}
