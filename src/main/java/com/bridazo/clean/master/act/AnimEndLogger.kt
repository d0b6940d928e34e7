/*
 * Stateless singleton listener that writes one looked-up message to AdLogger when invoked with an
 * animator, and does nothing else.
 */
package com.bridazo.clean.master.act

import android.animation.Animator
import strings.LookupStrings
import logging.AdLogger

object AnimEndLogger : Function1<Animator, Unit> {
    override fun invoke(animator: Animator) {
        AdLogger.log(LookupStrings.get("", ""))
    }
}
