/*
 * Broadcast receiver that removes the pop notification and records an event carrying an extra from
 * the intent.
 */
package com.bridazo.clean.master.yclean.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import app.notice.NotifyHelper
import app.remoteconfig.ActionRecorder
import strings.LookupStrings

/** Receives the pop notification's dismiss: cancels the pop and records it. */
class ClnoptReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Cancels by the fixed NotifyHelper id, whatever that notification shows.
        NotificationManagerCompat.from(context).cancel(NotifyHelper.notifyId)
        // The extra is null when the intent lacks it.
        ActionRecorder.record(LookupStrings.lookup("", ""), intent.getStringExtra(LookupStrings.lookup("", "")))
    }
}
