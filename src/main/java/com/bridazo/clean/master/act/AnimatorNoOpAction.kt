/*
 * Supplies an animator listener that ignores the animator it receives.
 */
package com.bridazo.clean.master.act

import android.animation.Animator

val AnimatorNoOpAction: (Animator) -> Unit = {}
