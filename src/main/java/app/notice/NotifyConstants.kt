/*
 * Exposes the notification channel id, read once from LookupStrings at initialization.
 */
package app.notice

import strings.LookupStrings

public object NotifyConstants {

    public val channelId: String = LookupStrings.lookup("", "")
}
