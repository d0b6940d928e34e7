package app.clean.flow

import android.app.ActivityManager
import android.content.Context
import com.apm.insight.l.y_2
import com.bridazo.clean.master.ClnoptApp

object MemoryMonitor {
    fun usedPercent(): Int {
        val info = y_2.a(ClnoptApp.app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        return ((info.totalMem - info.availMem) * 100f / info.totalMem).toInt()
    }

    fun usedPercentText(): String = "${usedPercent()}%"
}
