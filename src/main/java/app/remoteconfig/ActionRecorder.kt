/*
 * Named shortcuts over EventReporter.report; each one sends a fixed event name with an optional
 * value.
 */
package app.remoteconfig

import events.EventReporter

/** The app's event records. */
object ActionRecorder {
    /**
     * value defaults to null, which EventReporter logs as the text "null".
     */
    fun record(event: String, value: Any? = null) = EventReporter.report(event, value)

    fun recordNotiT(source: String) = record("noti_t", source)

    fun onShow(placement: String) = record("ad_show", placement)

    fun onClick(placement: String) = record("ad_click", placement)

    fun recordResident(type: String) = record("resident", type)

    fun recordResidentClick() = record("resident_click")

    fun recordNotificationClick() = record("notification_click")

    fun recordNotificationPkg(pkg: String) = record("notification_pkg", pkg)

    fun recordPageAction(action: String?) = record("page", action)
}
