/*
 * Starts rotation on five loading icons of the clean-scan screen in a fixed order, waiting a
 * random 500 to 700 milliseconds before each, so the sequence takes about 2.5 to 3.5 seconds.
 */
package app.clean.flow

import androidx.appcompat.widget.AppCompatImageView
import com.bridazo.clean.master.R
import com.bridazo.clean.master.act.ClnoptCleanScAct
import kotlin.random.Random
import kotlinx.coroutines.delay

internal class ItemRotateTask(private val activity: ClnoptCleanScAct) {

    suspend operator fun invoke() {
        // The range is inclusive at both ends, so the wait can be anything from 500 to 700 ms, for
        // example 613.
        delay((500L..700L).random(Random))
        var iv: AppCompatImageView = activity.findViewById(R.id.ivAppCacheLoading)
        activity.rotate(iv)

        delay((500L..700L).random(Random))
        iv = activity.findViewById(R.id.ivApkFilesLoading)
        activity.rotate(iv)

        delay((500L..700L).random(Random))
        iv = activity.findViewById(R.id.ivAppResidualLoading)
        activity.rotate(iv)

        delay((500L..700L).random(Random))
        iv = activity.findViewById(R.id.ivLogFilesLoading)
        activity.rotate(iv)

        delay((500L..700L).random(Random))
        iv = activity.findViewById(R.id.ivTempFilesLoading)
        activity.rotate(iv)
    }
}
