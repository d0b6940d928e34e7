/*
 * Configures a single infinitely repeating animator that takes a looked-up property of
 * iv_scan_animal in ClnoptBstAct from 0 to 360. It uses a 2000 ms set duration, a linear
 * interpolator and together play order, and attaches no listener.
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

class ScanAnimalAnim(private val act: ClnoptBstAct) : Function1<AnimSet, Unit> {
    override fun invoke(animSet: AnimSet) {
        val property = LookupStrings.get("", "")
        val view = act.findViewById<ImageView?>(R.id.iv_scan_animal)
        val values = floatArrayOf(0f, 360f)
        val animator = if (view != null) ObjectAnimator.ofFloat(view, property, *values).apply {
            FlowAnimUtils.setup(this, 300L, ValueAnimator.RESTART, ValueAnimator.INFINITE)
            interpolator = null
            startDelay = 0L
        } else null
        // The layout must provide iv_scan_animal; otherwise this non-null assertion throws and the
        // set is left without an animator.
        animSet.animators.add(animator!!)
        animSet.duration = 2000L
        animSet.interpolator = LinearInterpolator()
        animSet.setPlayOrder(PlayOrder.TOGETHER)
    }
}
