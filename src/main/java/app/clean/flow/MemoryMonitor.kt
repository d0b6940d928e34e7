/*
 * Reads the system's memory figures and turns them into the share of memory in use, as a number or
 * as percent text.
 */
package app.clean.flow

import android.app.ActivityManager
import android.content.Context
import com.bridazo.clean.master.ClnoptApp

/** Reads the device's memory figures. */
object MemoryMonitor {
    fun memoryInfo(activityManager: ActivityManager): ActivityManager.MemoryInfo =
        ActivityManager.MemoryInfo().also { activityManager.getMemoryInfo(it) }

    fun usedPercent(): Int {
        val info = memoryInfo(ClnoptApp.app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        // Example: 4000 MB total with 1000 MB available gives 75, truncated toward zero.
        return ((info.totalMem - info.availMem) * 100f / info.totalMem).toInt()
    }

    fun usedPercentText(): String = "${usedPercent()}%"
}
