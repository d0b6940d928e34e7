/*
 * Writes one tracking line with the event, placement and extra to the given logger.
 */
package ads

import logging.AdLogger

object AdTracker {
    fun track(event: String, placement: String, extra: String, logger: AdLogger) {
        logger.log("track $event $placement $extra")
    }
}
