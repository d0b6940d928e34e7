/*
 * Fills the AnimSet passed to invoke with two ObjectAnimators on the completion image, then sets
 * the set to a 1500 ms duration with a linear interpolator, simultaneous play and AnimEndLogger as
 * its listener. Each animator gets its property name from LookupStrings and is passed to
 * FlowAnimUtils.setup before it is added. Whoever owns the AnimSet decides when it starts.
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

class CompleteAnimSetup(private val activity: ClnoptCleanScAct) : (AnimSet) -> Unit {
    override fun invoke(builder: AnimSet) {
        val firstProperty = LookupStrings.lookup("", "")
        val firstView: ImageView? = activity.findViewById(R.id.iv_complete)
        val firstAnimator = firstView?.let {
            // The keyframes 0, 1.14 and 1 overshoot the end value by 14% and then settle at 1.
            ObjectAnimator.ofFloat(it, firstProperty, 0f, 1.14f, 1f).apply {
                FlowAnimUtils.setup(this, 300L, ValueAnimator.RESTART, 0)
                interpolator = null
                startDelay = 0L
            }
        }
        // iv_complete must exist in the layout, because a null view leaves the animator null and
        // !! then throws NullPointerException.
        builder.animators.add(firstAnimator!!)

        val secondProperty = LookupStrings.lookup("", "")
        val secondView: ImageView? = activity.findViewById(R.id.iv_complete)
        val secondAnimator = secondView?.let {
            ObjectAnimator.ofFloat(it, secondProperty, 0f, 1.14f, 1f).apply {
                FlowAnimUtils.setup(this, 300L, ValueAnimator.RESTART, 0)
                interpolator = null
                startDelay = 0L
            }
        }
        builder.animators.add(secondAnimator!!)

        builder.duration = 1500L
        builder.interpolator = LinearInterpolator()
        builder.setPlayOrder(PlayOrder.TOGETHER)
        builder.setListener(AnimEndLogger)
    }
}
