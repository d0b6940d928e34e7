// Stand-in for Firebase Remote Config's component and settings: holds the one local remote-config instance; no Firebase service is reached.
package config

import com.google.firebase.remoteconfig.a_2

class RemoteConfigComponent internal constructor() {
    private val default = a_2()

    fun getDefault() = default
}

class ConfigSettings(builder: Builder) {
    val minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds

    class Builder {
        var minimumFetchIntervalInSeconds: Long = 43200
    }
}
