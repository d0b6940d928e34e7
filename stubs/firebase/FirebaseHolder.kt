// Stand-in for the Firebase app holder and its component registry: hands out the one local remote-config component; no Firebase service is reached.
package firebase

import config.RemoteConfigComponent

class FirebaseHolder private constructor() {
    val components = Components()

    fun ensureActive() {}

    class Components internal constructor() {
        private val remoteConfig = RemoteConfigComponent()

        fun <T> get(type: Class<T>): T = type.cast(remoteConfig)
    }

    companion object {
        private val holder = FirebaseHolder()

        fun get() = holder
    }
}
