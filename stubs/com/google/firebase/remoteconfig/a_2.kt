// Stand-in for Firebase Remote Config's instance: answers only the values set through setValues, else ""; no Firebase service is reached.
package com.google.firebase.remoteconfig

import config.ConfigSettings
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class a_2 internal constructor() {
    @Volatile private var values: Map<String, String> = emptyMap()
    val c: Executor = Executors.newSingleThreadExecutor { Thread(it, "remote-config").apply { isDaemon = true } }
    @Volatile var settings: ConfigSettings? = null

    fun a(key: String): String = values[key] ?: ""

    fun setValues(values: Map<String, String>) {
        this.values = HashMap(values)
    }
}
