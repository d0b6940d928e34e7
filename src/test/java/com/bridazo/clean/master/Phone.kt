package com.bridazo.clean.master

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import app.remoteconfig.RemoteConfig
import com.bridazo.clean.master.act.ClnoptStartAct
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import strings.LookupStrings

/** Runs the app as a phone would: follows each activity it starts and each one it finishes, while the clock runs. */
class Phone {
    private val app: Application = RuntimeEnvironment.getApplication()
    val stack = ArrayList<ActivityController<out Activity>>()

    /** The intents for screens outside the app (system settings). */
    val outside = ArrayList<Intent>()

    val front: Activity get() = stack.last().get()

    fun launch(): Phone = start(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName(app, ClnoptStartAct::class.java.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

    fun start(intent: Intent): Phone {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        stack.lastOrNull()?.pause()
        stack.add(Robolectric.buildActivity(type, intent))
        stack.last().setup()
        stack.getOrNull(stack.size - 2)?.stop()
        return this
    }

    /** Lets the clock run [millis], starting and finishing activities as the app asks. */
    fun run(millis: Long): Phone {
        repeat((millis / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(2)
            while (true) {
                val next = shadowOf(app).nextStartedActivity ?: break
                if (next.component == null) outside.add(next) else start(next)
            }
            for (gone in stack.filter { it.get().isFinishing }) {
                val wasFront = gone === stack.last()
                stack.remove(gone)
                if (wasFront) {
                    gone.pause()
                    stack.lastOrNull()?.restart()?.resume()
                    gone.stop()
                }
                gone.destroy()
            }
        }
        return this
    }
}

/** Sets the remote config's one value (every key is a hidden "") to [value] and loads it, as a fetch would. */
fun config(value: String) {
    RemoteConfig.getRemoteConfig().setValues(mapOf(LookupStrings.get("", "") to value))
    RemoteConfig.loadConfigs()
}
