// Stand-in for Firebase Remote Config's instance: answers only the values set through setValues, else ""; no Firebase service is reached.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    @Volatile private var values: Map<String, String> = emptyMap()
    @Volatile private var settings: FirebaseRemoteConfigSettings? = null

    fun getString(key: String): String = values[key] ?: ""

    /** Holds the settings; with no service to fetch from, the task is done at once. */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    fun setValues(values: Map<String, String>) {
        this.values = HashMap(values)
    }

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic fun getInstance() = instance
    }
}
