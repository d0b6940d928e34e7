/*
 * Ticks the shared counter down once a second, showing each new value after jobText, then calls
 * doFinish if the counter ends at exactly zero.
 */
package app.clean.flow

import android.widget.TextView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

suspend fun TextView.countdown(
    count: Ref.IntRef,
    jobText: String,
    doFinish: () -> Unit
) {
    if (count.element > 0) {
        delay(1000L)
        do {
            count.element--
            text = "$jobText (${count.element})"
            if (count.element <= 0) break
            delay(1000L)
        } while (true)
    }
    // A counter that starts at zero finishes at once; a negative one skips both the loop and
    // doFinish.
    if (count.element == 0)
        doFinish()
}
