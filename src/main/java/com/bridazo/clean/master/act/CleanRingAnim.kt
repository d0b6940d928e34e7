/*
 * Fills a caller-supplied AnimSet with two infinitely repeating float animators, one on
 * iv_anim_clean_ring and one on iv_anim_clean of the ClnoptCleanRAct. It then gives the set a 1500
 * ms duration, a linear interpolator and together play order. It attaches no listener.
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

class CleanRingAnim(private val act: ClnoptCleanRAct) : Function1<AnimSet, Unit> {
    override fun invoke(animSet: AnimSet) {
        // animator 0
        val firstProperty = LookupStrings.get("", "")
        val firstView = act.findViewById<ImageView?>(R.id.iv_anim_clean_ring)
        val firstValues = floatArrayOf(0f, 360f)
        val firstAnimator = if (firstView != null) ObjectAnimator.ofFloat(firstView, firstProperty, *firstValues).apply {
            FlowAnimUtils.setup(this, 300L, ValueAnimator.RESTART, ValueAnimator.INFINITE)
            // A null interpolator makes a ValueAnimator interpolate linearly between its
            // keyframes.
            interpolator = null
            startDelay = 0L
        } else null
        // The layout must contain iv_anim_clean_ring; if findViewById returns null, this non-null
        // assertion throws before anything is added to the set.
        animSet.animators.add(firstAnimator!!)
        // animator 1
        val secondProperty = LookupStrings.get("", "")
        val secondView = act.findViewById<ImageView?>(R.id.iv_anim_clean)
        // Keyframes are spaced evenly across each cycle, so the value goes 0 to 10, then 10 to
        // -10, then back to 0, and each leg takes a third of the cycle.
        val secondValues = floatArrayOf(0f, 10f, -10f, 0f)
        val secondAnimator = if (secondView != null) ObjectAnimator.ofFloat(secondView, secondProperty, *secondValues).apply {
            FlowAnimUtils.setup(this, 300L, ValueAnimator.RESTART, ValueAnimator.INFINITE)
            interpolator = null
            startDelay = 0L
        } else null
        animSet.animators.add(secondAnimator!!)
        animSet.duration = 1500L
        animSet.interpolator = LinearInterpolator()
        animSet.setPlayOrder(PlayOrder.TOGETHER)
    }
}
