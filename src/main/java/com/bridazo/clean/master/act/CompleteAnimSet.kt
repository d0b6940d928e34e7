/*
 * Builds the completion animation for ClnoptCleanRAct. It adds two one-shot 0-to-1 animators on
 * iv_complete and a ValueAnimator wrapped in a PropAnimHolder for iv_top_bg2, all played together
 * with a 1000 ms set duration and a linear interpolator. AdAfterAnimEnd is attached last as the
 * set's listener, so the ad request and the delayed finish of the activity hang off this set's
 * listener callback.
 */
package com.bridazo.clean.master.act

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import common.FlowAnimUtils
import com.bridazo.clean.master.R
import strings.LookupStrings
import anim.AnimSet
import anim.PlayOrder
import anim.PropAnimHolder
import anim.ValueListener
import android.animation.ObjectAnimator

class CompleteAnimSet(private val act: ClnoptCleanRAct) : Function1<AnimSet, Unit> {
    override fun invoke(animSet: AnimSet) {
        // animator 0
        val firstProperty = LookupStrings.get("", "")
        val firstView = act.findViewById<ImageView?>(R.id.iv_complete)
        val firstValues = floatArrayOf(0f, 1f)
        val firstAnimator = if (firstView != null) ObjectAnimator.ofFloat(firstView, firstProperty, *firstValues).apply {
            // A repeat count of 0 makes this a single pass, unlike the INFINITE ring animators in
            // the other setups.
            FlowAnimUtils.setup(this, 300L, ValueAnimator.RESTART, 0)
            interpolator = null
            startDelay = 0L
        } else null
        animSet.animators.add(firstAnimator!!)
        // animator 1
        val secondProperty = LookupStrings.get("", "")
        // Targets the same iv_complete view as animator 0 with a second looked-up property, so
        // both properties move from 0 to 1 in step.
        val secondView = act.findViewById<ImageView?>(R.id.iv_complete)
        val secondValues = floatArrayOf(0f, 1f)
        val secondAnimator = if (secondView != null) ObjectAnimator.ofFloat(secondView, secondProperty, *secondValues).apply {
            FlowAnimUtils.setup(this, 300L, ValueAnimator.RESTART, 0)
            interpolator = null
            startDelay = 0L
        } else null
        animSet.animators.add(secondAnimator!!)
        // animator 2
        val holder = PropAnimHolder()
        holder.view = act.findViewById<ImageView?>(R.id.iv_top_bg2)
        holder.propertyA = LookupStrings.get("", "")
        holder.propertyB = LookupStrings.get("", "")
        // values and animator are only set when the holder has a view and both properties
        if (holder.view != null && holder.propertyA.isNotEmpty() && holder.propertyB.isNotEmpty()) {
            val thirdValues = floatArrayOf(0f, 1f)
            holder.values = thirdValues
            // This ValueAnimator has no target object; ValueListener receives its updates together
            // with the holder, which carries the view, both property names and the values.
            holder.animator = ValueAnimator.ofFloat(*thirdValues).apply {
                duration = 300L
                repeatMode = ValueAnimator.RESTART
                // The Int is copied from the holder when this line runs, so later changes to
                // holder.repeatCount do not reach this animator.
                repeatCount = holder.repeatCount
                interpolator = null
                startDelay = 0L
                addUpdateListener(ValueListener(holder))
            }
        }
        // build() is called even when the guard above failed and values and animator were left
        // unset; what it returns in that case is decided by PropAnimHolder.
        animSet.animators.add(holder.build())
        animSet.duration = 1000L
        animSet.interpolator = LinearInterpolator()
        animSet.setPlayOrder(PlayOrder.TOGETHER)
        animSet.setListener(AdAfterAnimEnd(act))
    }
}
