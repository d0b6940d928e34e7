/*
 * The network test screen. It shows an ad, then, on background threads, times a connection to the
 * test address and one full download from it. It shows each figure and goes to the result; any I/O
 * failure shows the error instead.
 */
package com.bridazo.clean.master.act

import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import ads.AdManager
import app.clean.flow.BaseActivity
import app.clean.flow.goResult
import com.bridazo.clean.master.R
import java.io.IOException
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import strings.LookupStrings
import util.SizeFormatter

/** Measures the delay and download speed against the address in R.string.speed_test_url, then the result. */
class ClnoptNetTestAct : BaseActivity() {
    var testSpeed = ""
    var testDelay = ""
    var canceled = false

    override fun layoutId() = R.layout.act_net_test

    override fun clnoptLoad() {
        // The default result callback ignores whether the ad showed.
        AdManager.show(LookupStrings.decode("", ""), this)
        val url = URL(getString(R.string.speed_test_url))
        val figure = findViewById<TextView>(R.id.tv_speed)
        lifecycleScope.launch {
            try {
                testDelay = withContext(Dispatchers.IO) {
                    val start = System.nanoTime()
                    // Only opening the connection is timed: 42,000,000 ns shows as "42 ms".
                    url.openConnection().apply { connectTimeout = 5000 }.connect()
                    "${(System.nanoTime() - start) / 1_000_000} ms"
                }
                figure.text = testDelay
                testSpeed = withContext(Dispatchers.IO) {
                    val start = System.nanoTime()
                    val bytes = url.openConnection().apply { connectTimeout = 5000; readTimeout = 10000 }
                        .getInputStream().use { it.readBytes().size }
                    // Bytes per second: 5,000,000 bytes in 2 s gives 2,500,000; the Long factor
                    // keeps the product from overflowing.
                    SizeFormatter.format(bytes * 1_000_000_000L / (System.nanoTime() - start)) + "/s"
                }
                figure.text = testSpeed
                goResult()
            } catch (e: IOException) {
                findViewById<TextView>(R.id.tv_loading).text = getString(R.string.net_test_failed, e.message)
            }
        }
    }

    override fun onBackPressed() {
        canceled = true
        super.onBackPressed()
    }
}
