/*
 * Puts a MAX ad's revenue on the slot's event record in micros and reports the record.
 */
package revenue

import ads.AdSlot
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import events.EventReporter
import strings.LookupStrings

/** Records what a MAX native ad earned. */
class RevenueListener(private val slot: AdSlot) : MaxAdRevenueListener {
    override fun onAdRevenuePaid(ad: MaxAd) {
        slot.event?.let {
            // Example: 0.5 becomes 500,000; toLong drops any fraction.
            it.clnopt_mico = (ad.revenue * 1_000_000).toLong()
            EventReporter.report(LookupStrings.lookup("", ""), it)
        }
    }
}
