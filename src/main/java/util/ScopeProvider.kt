package util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope

object ScopeProvider {
    fun scopeOf(owner: LifecycleOwner): CoroutineScope = owner.lifecycleScope
}
