package ads

import androidx.appcompat.app.AppCompatActivity
import com.bridazo.clean.master.entity.ClnoptAdEvent
import com.bridazo.clean.master.entity.ClnoptAdItemBean

/** One loaded (or loading) ad of a placement. */
abstract class AdSlot(val bean: ClnoptAdItemBean) {
    var loadTime = 0L
    var event: ClnoptAdEvent? = null

    /** A loaded ad is shown within an hour; after that it has expired. */
    fun isValid(): Boolean = System.currentTimeMillis() - loadTime < 3_600_000L

    abstract fun isReady(): Boolean

    abstract fun load(onLoaded: (AdSlot) -> Unit, onFailed: () -> Unit)

    abstract fun show(activity: AppCompatActivity, listener: AdListener?)

    open fun destroy() {}
}

interface AdListener {
    fun onAdDismissed(slot: AdSlot)

    fun onShowResult(shown: Boolean)

    fun onAdClicked(slot: AdSlot)
}

/**
 * The listener AdManager hands to a slot: [onResult] gets false when nothing was shown and true when the shown ad
 * is dismissed, then [onClosed] runs.
 */
open class AdEventDispatcher(
    private val onResult: (Boolean) -> Unit = {},
    private val onClosed: () -> Unit = {}
) : AdListener {
    override fun onAdDismissed(slot: AdSlot) {
        onResult(true)
        onClosed()
    }

    override fun onShowResult(shown: Boolean) {
        if (!shown) onResult(false)
    }

    override fun onAdClicked(slot: AdSlot) {}

    /** The slot has nothing to show. */
    fun dispatch(slot: AdSlot?) {
        slot?.destroy()
        onResult(false)
    }
}
