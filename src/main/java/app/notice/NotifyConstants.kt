package app.notice

import strings.LookupStrings

public object NotifyConstants {

    public val channelId_AA: String = LookupStrings.lookup("", "")
}
