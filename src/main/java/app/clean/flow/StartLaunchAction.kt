package app.clean.flow

import com.bridazo.clean.master.act.ClnoptStartAct
import kotlinx.coroutines.launch
import util.ScopeProvider

internal class StartLaunchAction(private val activity: ClnoptStartAct) {

    fun invoke() {
        ScopeProvider.scopeOf(activity).launch {
            StartNextTask(activity)()
        }
    }
}
