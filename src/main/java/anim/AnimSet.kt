/*
 * Runs a list of animators as one AnimatorSet with a shared duration and interpolator. Each start
 * builds a fresh set from the current fields, and the listener is told when that set ends.
 */
package anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.TimeInterpolator

enum class PlayOrder { TOGETHER }

/** A set of animators played in one order, with a listener told when the set ends. */
class AnimSet {
    val animators = ArrayList<Animator>()
    var duration = 300L
    var interpolator: TimeInterpolator? = null
    private var playOrder = PlayOrder.TOGETHER
    private var listener: (Animator) -> Unit = {}
    private var set: AnimatorSet? = null

    fun setPlayOrder(order: PlayOrder) {
        playOrder = order
    }

    fun setListener(listener: (Animator) -> Unit) {
        this.listener = listener
    }

    fun start() {
        // The previous run is stopped first, which also fires its end listener.
        set?.cancel()
        set = AnimatorSet().apply {
            when (playOrder) {
                PlayOrder.TOGETHER -> playTogether(animators)
            }
            // The set's duration overrides each child animator's own duration.
            duration = this@AnimSet.duration
            interpolator = this@AnimSet.interpolator
            addListener(object : AnimatorListenerAdapter() {
                // Android also calls this after a cancel, so the listener runs for a cancelled set
                // too.
                override fun onAnimationEnd(animation: Animator) = listener(animation)
            })
            start()
        }
    }

    fun cancel() {
        set?.cancel()
    }
}
