// Stand-in for the remote-config settings task (kept under its obfuscated name): applies the settings to the remote-config instance.
package com.airbnb.lottie

import com.google.firebase.remoteconfig.a_2
import config.ConfigSettings
import java.util.concurrent.Callable

class c_2(private val instance: a_2, private val settings: ConfigSettings) : Callable<Void?> {
    override fun call(): Void? {
        instance.settings = settings
        return null
    }
}
