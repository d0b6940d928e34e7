/*
 * Puts an AdMob paid event's value in micros on the slot's event record, logs it with the kind and
 * reports the record.
 */
package ads

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import events.EventReporter
import logging.AdLogger
import strings.LookupStrings

/** Records what a shown AdMob ad ([kind] 0 interstitial, 1 app open) earned. */
class PaidEventHandler(private val slot: AdSlot, private val kind: Int) : OnPaidEventListener {
    override fun onPaidEvent(adValue: AdValue) {
        // Nothing is recorded when the slot has no event.
        slot.event?.let {
            it.clnopt_mico = adValue.valueMicros
            AdLogger.log("paid $kind ${adValue.valueMicros}")
            EventReporter.report(LookupStrings.lookup("", ""), it)
        }
    }
}
