/*
 * Fills the RAM info screen. After 500 ms it sets the ring to the used percentage and animates the
 * percent label from 0 to that value over 1.2 seconds. It also shows free and used memory as
 * formatted sizes and puts the usage text into the boost prompt.
 */
package app.clean.flow

import android.animation.ValueAnimator
import android.app.ActivityManager
import android.view.animation.LinearInterpolator
import android.widget.TextView
import strings.LookupStrings
import com.mtdhllf.widget.progress.RingProgressView
import com.bridazo.clean.master.ClnoptApp
import com.bridazo.clean.master.R
import com.bridazo.clean.master.act.ClnoptFirInfoAct
import kotlinx.coroutines.delay
import util.ResUtil
import util.SizeFormatter

suspend fun ClnoptFirInfoAct.showUsedRam() {
    // Both values are read before the delay, so the ring and the prompt show the state at call
    // time.
    val used = MemoryMonitor.usedPercent()
    val usage = MemoryMonitor.usedPercentText()
    delay(500L)
    findViewById<RingProgressView>(R.id.ringPro).setProgress(used)
    val perView = findViewById<TextView>(R.id.tv_arm_usd_per)
    // 百分比从0动画增长到当前已用值
    ValueAnimator.ofInt(0, used).apply {
        duration = 1200L
        interpolator = LinearInterpolator()
        addUpdateListener { perView.text = "${it.animatedValue}%" }
        start()
    }
    LookupStrings.decode("", "")

    findViewById<TextView>(R.id.tv_free).text =
        SizeFormatter.format(
            MemoryMonitor.memoryInfo(ClnoptApp.instance().getSystemService(LookupStrings.decode("", "")) as ActivityManager).availMem
        )

    findViewById<TextView>(R.id.tv_used).text =
        MemoryMonitor.memoryInfo(ClnoptApp.instance().getSystemService(LookupStrings.decode("", "")) as ActivityManager)
            .let { SizeFormatter.format(it.totalMem - it.availMem) }
    findViewById<TextView>(R.id.tv_ram_usage_is_up).apply {
        ResUtil.setStyledText(this, getString(R.string.ram_usage_is_up_40_boost_now, usage), 0, 2)
    }
}
