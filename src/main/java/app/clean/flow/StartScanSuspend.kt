/*
 * Holds the first scan screen for three seconds, then opens the info screen and finishes itself.
 */
package app.clean.flow

import android.content.Intent
import com.bridazo.clean.master.act.ClnoptFirInfoAct
import com.bridazo.clean.master.act.ClnoptFirstScanAct
import kotlinx.coroutines.delay

suspend fun ClnoptFirstScanAct.startScan() {

    delay(3000L)

    startActivity(Intent(this@startScan, ClnoptFirInfoAct::class.java))
    finish()

}
