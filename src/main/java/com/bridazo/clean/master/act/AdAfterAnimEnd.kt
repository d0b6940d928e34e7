/*
 * Animator callback that logs a looked-up message, then asks AdManager to load an ad for the
 * ClnoptCleanRAct, passing an AdCallback that holds the deferred finish action.
 */
package com.bridazo.clean.master.act

import android.animation.Animator
import common.AdCallback
import strings.LookupStrings
import ads.AdManager
import logging.AdLogger

class AdAfterAnimEnd(private val act: ClnoptCleanRAct) : Function1<Animator, Unit> {
    override fun invoke(animator: Animator) {
        AdLogger.log(LookupStrings.get("", ""))
        // Creating the action launches nothing; the finish coroutine only starts when whatever
        // holds this action invokes it.
        val finishAction = LaunchFinishCoroutine(act)
        AdManager.loadAd(LookupStrings.get("", ""), act, LookupStrings.get("", ""), AdCallback(AdManager, act, finishAction))
    }
}
