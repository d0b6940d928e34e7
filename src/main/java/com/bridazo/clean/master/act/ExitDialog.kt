/*
 * Builds a ConfirmDialog with these texts and callbacks on this activity, shows it and returns it.
 */
package com.bridazo.clean.master.act

import android.app.Activity
import dialogs.ConfirmDialog

fun Activity.showExitDialog(text: String, title: String, onExit: () -> Unit, onContinue: () -> Unit): ConfirmDialog =
    ConfirmDialog(this, title, text, onExit, onContinue).apply { show() }
