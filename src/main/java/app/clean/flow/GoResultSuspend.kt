/*
 * After a 50 ms pause, opens the result screen with the measured speed and delay, but only while
 * the app is in the foreground and the test was not canceled; the test screen finishes either way.
 */
package app.clean.flow

import android.content.Intent
import strings.LookupStrings
import com.bridazo.clean.master.ClnoptApp
import com.bridazo.clean.master.act.ClnoptNetTestAct
import com.bridazo.clean.master.act.ClnoptRecomAct
import kotlinx.coroutines.delay

suspend fun ClnoptNetTestAct.goResult() {
    delay(50L)
    if (ClnoptApp.instance().isInForeground() && !canceled) {
        Intent(this@goResult, ClnoptRecomAct::class.java).apply {
            putExtra(LookupStrings.decode("", ""), LookupStrings.decode("", ""))
            putExtra(LookupStrings.decode("", ""), testSpeed)
            putExtra(LookupStrings.decode("", ""), testDelay)
        }.also { startActivity(it) }
    }
    finish()
}
