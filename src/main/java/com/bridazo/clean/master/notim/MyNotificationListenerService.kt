/*
 * Receives each posted status-bar notification and takes a package, title, text and post time from
 * it. When NotificationCache has blocking enabled and the sender is neither whitelisted nor the
 * one excluded package, it removes the notification from the status bar. It then stores the
 * captured entry at the front of NotificationCache.list. It also posts an EventNM on EventBus so
 * an open NmListAct can refresh. Finally it starts NMForegroundService so its counter notification
 * shows the new size, and removal callbacks do nothing.
 */
package com.bridazo.clean.master.notim

import android.content.Intent
import android.os.IBinder
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import androidx.core.content.ContextCompat
import blocker.NotificationCache
import com.bridazo.clean.master.entity.EventNM
import com.bridazo.clean.master.entity.NotificationNMBean
import org.greenrobot.eventbus.EventBus
import strings.LookupStrings

class MyNotificationListenerService : NotificationListenerService() {
    override fun onBind(intent: Intent?): IBinder? {
        return super.onBind(intent)
    }

    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        val notification = sbn?.notification
        val pkg = sbn?.packageName ?: ""
        if (notification != null) {
            val extras = notification.extras
            // A `when` of zero or less counts as unset, so the entry gets the time it was received
            // instead.
            val postTime =
                if (notification.`when` > 0) notification.`when` else System.currentTimeMillis()
            var title = ""
            var content = ""
            if (extras != null) {
                title = extras.getString(LookupStrings.decode("", ""), "")
                content = extras.getString(LookupStrings.decode("", ""), "")
            }
            // A notification with a custom content view but no text extra gets placeholder
            // content, so the empty check below does not drop it.
            if (notification.contentView != null && content.isEmpty()) {
                content = LookupStrings.decode("", "")
            }
            // A notification with no package, or with neither a title nor text, is neither
            // cancelled nor stored.
            if (pkg.isEmpty()) {
                return
            }
            if (title.isEmpty() && content.isEmpty()) {
                return
            }
            // While blocking is on, swallow notifications of other apps and keep them in the cache.
            runCatching {
                // runCatching catches and discards any exception here, so a failure part-way
                // leaves the earlier steps in effect.
                val enabled = NotificationCache.enabled && !NotificationCache.isWhitelisted(pkg)
                if (enabled && pkg != LookupStrings.decode("", "")) {
                    this.cancelNotification(sbn!!.key)
                    val nmBean = NotificationNMBean(
                        pkg,
                        title,
                        content,
                        postTime,
                        notification.contentIntent
                    )
                    // Inserting at index 0 keeps the newest entry first, and NmListAct groups the
                    // list in that order.
                    NotificationCache.list.add(0, nmBean)
                    EventBus.getDefault().post(EventNM(nmBean))
                    LookupStrings.decode("", "")
                    // Each capture restarts the service, and its onStartCommand rebuilds the
                    // notification with the current count.
                    ContextCompat.startForegroundService(
                        this,
                        Intent(
                            this,
                            NMForegroundService::class.java
                        )
                    )
                }
            }
        }
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification?) {
    }
}
