/*
 * Sets a value animator's duration, repeat mode and repeat count in one call.
 */
package common

import android.animation.ValueAnimator

object FlowAnimUtils {
    fun setup(animator: ValueAnimator, duration: Long, repeatMode: Int, repeatCount: Int) {
        animator.duration = duration
        animator.repeatMode = repeatMode
        animator.repeatCount = repeatCount
    }
}
