package app.remoteconfig

import config.ConfigSettings

/** The remote config's settings: fetch at most once an hour. */
object ConfigBlock : (ConfigSettings.Builder) -> Unit {
    override fun invoke(builder: ConfigSettings.Builder) {
        builder.minimumFetchIntervalInSeconds = 3600L
    }
}
