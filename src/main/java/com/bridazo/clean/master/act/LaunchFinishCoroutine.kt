/*
 * Finish action that starts finishAfterDelay in the activity's lifecycleScope on the main
 * dispatcher, so the work is cancelled if that lifecycle is destroyed.
 */
package com.bridazo.clean.master.act

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LaunchFinishCoroutine(private val act: ClnoptCleanRAct) : Function0<Unit> {
    override fun invoke() {
        act.lifecycleScope.launch(Dispatchers.Main) {
            finishAfterDelay(act)
        }
    }
}
