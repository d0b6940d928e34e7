/*
 * Builds a looping animation for ClnoptAct in which three infinitely repeating animators all
 * target iv_ring_am. Two of them run the same pulse keyframes on different looked-up properties,
 * and the third runs 0-to-360-to-0. All play together with a 2000 ms set duration and a linear
 * interpolator. AnimEndLogger is the listener, so the callback only writes a log line.
 */
package com.bridazo.clean.master.act

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import common.FlowAnimUtils
import com.bridazo.clean.master.R
import strings.LookupStrings
import anim.AnimSet
import anim.PlayOrder

class RingAnimSetup(private val act: ClnoptAct) : Function1<AnimSet, Unit> {
    override fun invoke(animSet: AnimSet) {
        // animator 0
        val firstProperty = LookupStrings.get("", "")
        val firstView = act.findViewById<ImageView?>(R.id.iv_ring_am)
        // Three evenly spaced keyframes rise from 1 to 1.1 over the first half of each cycle and
        // return to 1 over the second, so each restart begins at the value where the last cycle
        // ended.
        val firstValues = floatArrayOf(1f, 1.1f, 1f)
        val firstAnimator = if (firstView != null) ObjectAnimator.ofFloat(firstView, firstProperty, *firstValues).apply {
            FlowAnimUtils.setup(this, 300L, ValueAnimator.RESTART, ValueAnimator.INFINITE)
            interpolator = null
            startDelay = 0L
        } else null
        // iv_ring_am must exist in the layout; a null view makes this assertion throw.
        animSet.animators.add(firstAnimator!!)
        // animator 1
        val secondProperty = LookupStrings.get("", "")
        // Same view and keyframes as animator 0 with a second property, so the two pulse in step.
        val secondView = act.findViewById<ImageView?>(R.id.iv_ring_am)
        val secondValues = floatArrayOf(1f, 1.1f, 1f)
        val secondAnimator = if (secondView != null) ObjectAnimator.ofFloat(secondView, secondProperty, *secondValues).apply {
            FlowAnimUtils.setup(this, 300L, ValueAnimator.RESTART, ValueAnimator.INFINITE)
            interpolator = null
            startDelay = 0L
        } else null
        animSet.animators.add(secondAnimator!!)
        // animator 2
        val thirdProperty = LookupStrings.get("", "")
        val thirdView = act.findViewById<ImageView?>(R.id.iv_ring_am)
        // 0 to 360 and back to 0 gives two equal halves per cycle: one full turn of 360 forward,
        // then back, ending at 0 where RESTART begins again.
        val thirdValues = floatArrayOf(0f, 360f, 0f)
        val thirdAnimator = if (thirdView != null) ObjectAnimator.ofFloat(thirdView, thirdProperty, *thirdValues).apply {
            FlowAnimUtils.setup(this, 300L, ValueAnimator.RESTART, ValueAnimator.INFINITE)
            interpolator = null
            startDelay = 0L
        } else null
        animSet.animators.add(thirdAnimator!!)
        animSet.duration = 2000L
        animSet.interpolator = LinearInterpolator()
        animSet.setPlayOrder(PlayOrder.TOGETHER)
        animSet.setListener(AnimEndLogger)
    }
}
