/*
 * Robolectric tests for the network test screen. One test runs against a local SpeedTestServer
 * started at the app's speed_test_url and expects the result page. The other runs with no server,
 * so the connection fails and the screen stays. openNetTest reaches the screen from the main
 * screen through CleanNavigator.openActionPage.
 */
package com.bridazo.clean.master

import android.content.Intent
import android.widget.TextView
import com.bridazo.clean.master.act.ClnoptAct
import com.bridazo.clean.master.act.ClnoptNetTestAct
import com.bridazo.clean.master.act.ClnoptRecomAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import speedtest.SpeedTestServer
import strings.LookupStrings
import util.CleanNavigator

@RunWith(RobolectricTestRunner::class)
class NetTestTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun openNetTest(): Pair<Phone, ClnoptNetTestAct> {
        val phone = Phone().start(Intent(app, ClnoptAct::class.java))
        CleanNavigator.openActionPage(phone.front, null)
        return phone to phone.run(100).front as ClnoptNetTestAct
    }

    /**
     * Each of up to 200 rounds runs 100 ms of looper time and sleeps 50 ms of real time, so the
     * background network work can progress. It returns as soon as done holds. Otherwise it ends
     * quietly and the following assertions report the failure.
     */
    private fun Phone.runUntil(done: () -> Boolean) {
        repeat(200) {
            if (done()) return
            run(100)
            Thread.sleep(50)
        }
    }

    @Test
    fun measuresAgainstTheServerAndOpensTheResult() {
        val server = SpeedTestServer.start(app.getString(R.string.speed_test_url))
        try {
            val (phone, test) = openNetTest()
            phone.runUntil { phone.front is ClnoptRecomAct }
            // Delay and speed are checked only for their unit suffixes, since the measured numbers
            // vary from run to run.
            assertTrue(test.testDelay.endsWith(" ms") && test.testSpeed.endsWith("/s"))
            assertEquals(test.testSpeed, test.findViewById<TextView>(R.id.tv_speed).text.toString())
            // type, speed and delay travel under the same hidden extra key: the last one put is the delay
            assertEquals(test.testDelay, phone.front.intent.getStringExtra(LookupStrings.decode("", "")))
        } finally {
            // Stopping in finally frees the server even when an assertion fails.
            server.stop(0)
        }
    }

    @Test
    fun unreachableAddressShowsTheFailure() {
        // No server is started here, so the configured address cannot be reached.
        val (phone, test) = openNetTest()
        val status = test.findViewById<TextView>(R.id.tv_loading)
        phone.runUntil { status.text.isNotEmpty() }
        // The failure message is formatted with a blank argument and trimmed, and the shown status
        // must begin with it, whatever detail follows.
        assertTrue(status.text.startsWith(app.getString(R.string.net_test_failed, "").trim()))
        // The test screen is still in front, so no result page was opened.
        assertTrue(phone.front === test)
    }
}
