/*
 * The Application class. It stores itself for global access, initializes libraries and the
 * notification blocking switch, counts started activities to tell whether it is in the foreground,
 * and starts loading remote config last.
 */
package com.bridazo.clean.master

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.remoteconfig.RemoteConfig
import blocker.NotificationCache
import com.blankj.utilcode.util.Utils
import com.tencent.mmkv.MMKV

class ClnoptApp : Application() {

    companion object {
        /**
         * Set in onCreate; reading it earlier throws.
         */
        lateinit var app: ClnoptApp

        fun instance(): ClnoptApp = app

        fun getInstance(): ClnoptApp = app
    }

    private var startedCount = 0

    /**
     * Example: A starts (1), B starts (2), A stops (1), so the app is still in the foreground; the
     * count reaches 0 only when every started screen has stopped.
     */
    fun isInForeground(): Boolean = startedCount > 0

    override fun onCreate() {
        super.onCreate()
        // Set first so that the later steps can reach ClnoptApp.app.
        app = this
        Utils.init(this)
        MMKV.initialize(this)
        NotificationCache.load()
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                startedCount++
            }

            override fun onActivityStopped(activity: Activity) {
                startedCount--
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        RemoteConfig.loadConfigs()
    }
}
