package util

import anim.AnimSet

object CoroutineUtils {
    /** An animation set filled by [block]. */
    fun create(block: (AnimSet) -> Unit): AnimSet = AnimSet().apply(block)
}
