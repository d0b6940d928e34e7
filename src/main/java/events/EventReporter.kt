package events

import logging.AdLogger

/** The analytics record: logs each event with its data. */
object EventReporter {
    fun report(name: String, data: Any?) {
        AdLogger.info("event $name $data")
    }
}
