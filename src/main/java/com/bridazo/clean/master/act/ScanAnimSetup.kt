/*
 * Fills the AnimSet passed to invoke with one animator for the inner circle image and one for the
 * outer circle image. It then sets a 3000 ms duration, a linear interpolator, simultaneous play
 * and AnimatorNoOpAction as the listener. Each animator takes its property name from LookupStrings
 * and is passed to FlowAnimUtils.setup with ValueAnimator.INFINITE as its repeat argument.
 */
package com.bridazo.clean.master.act

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.bridazo.clean.master.R
import strings.LookupStrings
import common.FlowAnimUtils
import anim.AnimSet
import anim.PlayOrder

class ScanAnimSetup(private val activity: ClnoptFirstScanAct) : (AnimSet) -> Unit {
    override fun invoke(builder: AnimSet) {
        val innerProperty = LookupStrings.lookup("", "")
        val innerView: ImageView? = activity.findViewById(R.id.img_circle_in)
        val innerAnimator = innerView?.let {
            // The values run from 0 to 360, and RESTART makes each repeat start again at 0.
            ObjectAnimator.ofFloat(it, innerProperty, 0f, 360f).apply {
                FlowAnimUtils.setup(this, 300L, ValueAnimator.RESTART, ValueAnimator.INFINITE)
                interpolator = null
                startDelay = 0L
            }
        }
        // img_circle_in must exist in the layout, or !! throws NullPointerException here.
        builder.animators.add(innerAnimator!!)

        val outerProperty = LookupStrings.lookup("", "")
        val outerView: ImageView? = activity.findViewById(R.id.img_circle_out)
        val outerAnimator = outerView?.let {
            ObjectAnimator.ofFloat(it, outerProperty, 0f, 360f).apply {
                FlowAnimUtils.setup(this, 300L, ValueAnimator.RESTART, ValueAnimator.INFINITE)
                interpolator = null
                startDelay = 0L
            }
        }
        builder.animators.add(outerAnimator!!)

        builder.duration = 3000L
        builder.interpolator = LinearInterpolator()
        builder.setPlayOrder(PlayOrder.TOGETHER)
        // The listener does nothing, so no completion handling is attached to this set.
        builder.setListener(AnimatorNoOpAction)
    }
}
