/*
 * Passes every broadcast it receives with a non-null context to CleanNavigator.handleBoot, without
 * reading the intent's action.
 */
package com.bridazo.clean.master.ali.bos

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import util.CleanNavigator

class SystemBootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        context?.run { CleanNavigator.handleBoot(this) }
    }
}
