/*
 * Holds one float animation of a view. build returns the preset animator, or a new one over
 * values. ValueListener applies each frame's value to both named properties through reflection.
 */
package anim

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View

/** A value animator that sets two float properties of a view. */
class PropAnimHolder {
    var view: View? = null
    var propertyA = ""
    var propertyB = ""
    var values = floatArrayOf(0f, 1f)
    var repeatCount = 0
    var animator: ValueAnimator? = null

    fun build(): Animator = animator ?: ValueAnimator.ofFloat(*values)
}

class ValueListener(private val holder: PropAnimHolder) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val view = holder.view ?: return
        for (property in listOf(holder.propertyA, holder.propertyB)) {
            // Example: "alpha" becomes a call to setAlpha(float); a view without that setter makes
            // getMethod throw.
            view.javaClass.getMethod("set" + property.replaceFirstChar { it.uppercase() }, Float::class.javaPrimitiveType)
                .invoke(view, animation.animatedValue)
        }
    }
}
