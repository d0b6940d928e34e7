/*
 * Waits 200 ms and opens the result screen only when the app is in the foreground and the activity
 * has not reported yet. It then finishes the activity whether or not navigation happened.
 */
package com.bridazo.clean.master.act

import com.bridazo.clean.master.ClnoptApp
import strings.LookupStrings
import util.CleanNavigator
import kotlinx.coroutines.delay

suspend fun finishAfterDelay(act: ClnoptCleanRAct) {
    // delay is a cancellation point, so if the launching scope is cancelled during the wait,
    // neither navigation nor finish runs.
    delay(200)
    if (ClnoptApp.instance().isInForeground()) {
        if (!act.reported) {
            val label = LookupStrings.get("", "")
            val type = act.type
            val intent = act.intent
            // A null intent yields a null action, which is passed on as is.
            val action = intent?.action
            CleanNavigator.openResult(act, type, label, action)
        }
    }
    act.finish()
}
