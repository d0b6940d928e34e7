/*
 * Immutable record of one notification: package, title, text, timestamp and optional
 * PendingIntent. getCreateTime turns the timestamp into text with a SimpleDateFormat taken from,
 * or added to, a cache.
 */
package com.bridazo.clean.master.entity

import android.app.PendingIntent

import strings.LookupStrings

import time.TimeWindow

import java.text.SimpleDateFormat
import java.util.Date

data class NotificationNMBean(
    val pkg: String,
    val title: String,
    val content: String,
    val time: Long,
    val pin: PendingIntent? = null
) {
    fun getCreateTime(): String {
        val pattern = LookupStrings.decode("", "")
        // Date formats are cached per thread, keyed by pattern
        val map = TimeWindow.formatCache.get()
        var sdf: SimpleDateFormat? = map[pattern]
        // A pattern seen for the first time gets a new formatter, stored so later calls reuse it.
        if (sdf == null) {
            sdf = SimpleDateFormat(pattern)
            map[pattern] = sdf
        }
        // Date(Long) reads time as milliseconds since the epoch.
        return sdf.format(Date(time))
    }
}
