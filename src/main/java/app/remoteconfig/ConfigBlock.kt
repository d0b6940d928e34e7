package app.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

/** The remote config's settings: fetch at most once an hour. */
object ConfigBlock : (FirebaseRemoteConfigSettings.Builder) -> Unit {
    override fun invoke(builder: FirebaseRemoteConfigSettings.Builder) {
        builder.minimumFetchIntervalInSeconds = 3600L
    }
}
