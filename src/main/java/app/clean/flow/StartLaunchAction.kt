/*
 * Runs the start activity's next-step task inside the activity's lifecycle scope, so that work is
 * cancelled when the activity is destroyed.
 */
package app.clean.flow

import com.bridazo.clean.master.act.ClnoptStartAct
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

internal class StartLaunchAction(private val activity: ClnoptStartAct) {

    fun invoke() {
        activity.lifecycleScope.launch {
            StartNextTask(activity)()
        }
    }
}
