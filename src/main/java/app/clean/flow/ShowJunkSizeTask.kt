/*
 * Animates the junk-size labels counting up to a target byte count, about every 9 ms. Progress and
 * step live in shared Ref holders, so the reached value persists across invocations and can be
 * read or changed elsewhere.
 */
package app.clean.flow

import android.text.format.Formatter
import android.widget.TextView
import com.bridazo.clean.master.R
import com.bridazo.clean.master.act.ClnoptAct
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

internal class ShowJunkSizeTask(
    private val elapsed: Ref.LongRef,
    private val target: Long,
    private val step: Ref.LongRef,
    private val activity: ClnoptAct
) {
    suspend operator fun invoke() {
        // If the target has already been reached, the task returns without touching the labels.
        if (elapsed.element >= target) return
        delay(9L)
        while (true) {
            // Clamping makes the last frame show exactly the target; for example, elapsed 950,
            // step 100 and target 1000 give 1000, and the loop ends.
            elapsed.element = minOf(elapsed.element + step.element, target)
            val s = Formatter.formatFileSize(activity, elapsed.element)
            s?.let {
                activity.findViewById<TextView>(R.id.tv_junk_size).apply {
                    // The last two characters go to the unit label and the rest to the number
                    // label, so "12 MB" splits into "12 " and "MB".
                    text = it.substring(0, it.length - 2)
                }
                activity.findViewById<TextView>(R.id.tv_junk_size_unit).apply {
                    text = it.substring(it.length - 2, it.length)
                }
            }
            if (elapsed.element >= target) break
            delay(9L)
        }
    }
}
