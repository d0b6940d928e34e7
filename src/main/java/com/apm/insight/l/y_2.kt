package com.apm.insight.l

import android.app.ActivityManager

/** Reads the device's memory figures. */
object y_2 {
    fun a(activityManager: ActivityManager): ActivityManager.MemoryInfo =
        ActivityManager.MemoryInfo().also { activityManager.getMemoryInfo(it) }
}
