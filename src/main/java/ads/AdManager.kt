/*
 * Keeps one loaded ad per placement and serves it to screens. load tries the placement's
 * configured units from heaviest weight down until one loads, and stores it. loadAd takes the
 * stored ad out, then either shows it or tells the listener at once that nothing is ready, and
 * afterwards loads a fresh one.
 */
package ads

import androidx.appcompat.app.AppCompatActivity
import com.bridazo.clean.master.entity.ClnoptAdAllBean
import com.bridazo.clean.master.entity.ClnoptAdItemBean
import logging.AdLogger
import strings.LookupStrings

object AdManager {
    /** The ad configuration, set by RemoteConfig.loadConfigs. */
    var adAllBean: ClnoptAdAllBean? = null

    /** The slot shown last. */
    var currentSlot: AdSlot? = null

    private val slots = HashMap<String, AdSlot>()

    /**
     * Null when no configuration is set or the placement matches no key.
     */
    private fun beansOf(placement: String): List<ClnoptAdItemBean>? = adAllBean?.run {
        when (placement) {
            LookupStrings.lookup("", "") -> Clean_open
            LookupStrings.lookup("", "") -> Clean_mainnative
            LookupStrings.lookup("", "") -> Clean_resultnative
            LookupStrings.lookup("", "") -> Clean_IV
            LookupStrings.lookup("", "") -> Scan_IV
            LookupStrings.lookup("", "") -> SCAN_NV
            LookupStrings.lookup("", "") -> Back_IV
            else -> null
        }
    }

    /** Loads the placement's configured units, heaviest first, until one loads; a native unit needs [activity]. */
    fun load(placement: String, activity: AppCompatActivity?) {
        // An ad that is already ready is kept, so repeated calls start no second request.
        if (slots[placement]?.isReady() == true) return
        // Example: units with weights 5, 9 and 2 are tried in the order 9, 5, 2; a placement with
        // no units loads nothing.
        loadFrom(placement, activity, beansOf(placement)?.sortedByDescending { it.clnopt_wt } ?: return, 0)
    }

    private fun loadFrom(placement: String, activity: AppCompatActivity?, beans: List<ClnoptAdItemBean>, index: Int) {
        val bean = beans.getOrNull(index) ?: return
        // The unit's format picks the controller; a native unit with no activity is skipped for
        // the next one.
        val slot = when {
            bean.isOpenOrInter() -> InterstitialAdController(placement, bean)
            activity != null -> MaxNativeAdController(activity, placement, bean)
            else -> return loadFrom(placement, null, beans, index + 1)
        }
        // A success stores the slot and ends the chain; a failure tries the next unit.
        slot.load({ slots[placement] = it }, { loadFrom(placement, activity, beans, index + 1) })
    }

    /** Shows the placement's loaded ad through [listener], or tells it at once that nothing is ready; then loads again. */
    fun loadAd(placement: String, activity: AppCompatActivity, type: String, listener: AdEventDispatcher) {
        AdLogger.log("show $placement $type")
        // The slot is taken out before showing, so it is handed out once and does not block the
        // load below.
        val slot = slots.remove(placement)
        if (slot != null && slot.isReady()) {
            currentSlot = slot
            slot.show(activity, listener)
        } else {
            listener.dispatch(slot)
        }
        load(placement, activity)
    }

    fun show(placement: String, activity: AppCompatActivity, type: String = "", onResult: (Boolean) -> Unit = {}) =
        loadAd(placement, activity, type, AdEventDispatcher(onResult))

    fun show(placement: String, activity: AppCompatActivity, onFailed: () -> Unit, onClosed: () -> Unit) =
        loadAd(placement, activity, "", AdEventDispatcher({ if (!it) onFailed() }, onClosed))
}
