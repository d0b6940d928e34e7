// Stand-in for Firebase Remote Config's instance: answers only the values set through setValues, else ""; no Firebase service is reached.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class FirebaseRemoteConfig private constructor() {
    @Volatile private var values: Map<String, String> = emptyMap()
    private val executor: Executor = Executors.newSingleThreadExecutor { Thread(it, "remote-config").apply { isDaemon = true } }
    @Volatile private var settings: FirebaseRemoteConfigSettings? = null

    fun getString(key: String): String = values[key] ?: ""

    /** Applies the settings on the remote config's executor. */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> =
        Tasks.call(executor) {
            this.settings = settings
            null
        }

    fun setValues(values: Map<String, String>) {
        this.values = HashMap(values)
    }

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic fun getInstance() = instance
    }
}
