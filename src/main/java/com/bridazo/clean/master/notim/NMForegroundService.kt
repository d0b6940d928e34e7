/*
 * Keeps an ongoing foreground notification, id 1056, that shows how many entries
 * NotificationCache.list holds. Every start command rebuilds it from scratch. On Android O and
 * later it first creates a channel with sound, lights and vibration off. It then fills a custom
 * RemoteViews layout: the clean button opens ClnoptStartAct, and a tap on the root opens
 * NmListAct. startForeground is called with the same id each time, so repeated starts replace the
 * notification instead of adding new ones, and onDestroy cancels that id.
 */
package com.bridazo.clean.master.notim

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.app.TaskStackBuilder
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import blocker.NotificationCache
import com.bridazo.clean.master.ClnoptApp
import com.bridazo.clean.master.R
import com.bridazo.clean.master.act.ClnoptStartAct
import com.bridazo.clean.master.notim.act.NmListAct
import app.notice.NotifyConstants
import strings.LookupStrings

class NMForegroundService : Service() {

    override fun onDestroy() {
        val applicationContext = ClnoptApp.instance()
        val notificationManager = NotificationManagerCompat.from(applicationContext)
        // This id must match the one passed to startForeground, or the counter notification stays
        // up after the service stops.
        notificationManager.cancel(1056)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Notification channels exist only from API 26. Creating a channel again with an existing
        // id does not duplicate it, so this can run on every start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                NotifyConstants.channelId,
                LookupStrings.decode("", ""),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.description = LookupStrings.decode("", "")
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            channel.setSound(null, null)
            channel.enableLights(false)
            channel.enableVibration(false)
            val notificationManager =
                ClnoptApp.instance().getSystemService(LookupStrings.decode("", ""))
            (notificationManager as NotificationManager).createNotificationChannel(channel)
        }
        val applicationContext = ClnoptApp.instance()
        val notificationBuilder =
            NotificationCompat.Builder(applicationContext, NotifyConstants.channelId)
        notificationBuilder.setSmallIcon(R.drawable.icon_noity_small)
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
        notificationBuilder.setCategory(LookupStrings.decode("", ""))
        notificationBuilder.setSound(null)
        // Because onlyAlertOnce is set and there is no sound, updating the count after each
        // capture does not alert the user again.
        notificationBuilder.setOnlyAlertOnce(true)
        notificationBuilder.setOngoing(true)
        notificationBuilder.setShowWhen(false)
        // This count is captured once and shown in the tv_size text view.
        val listSize = NotificationCache.list.size
        val remoteViews = RemoteViews(
            applicationContext.packageName,
            R.layout.layout_notification_nm
        )
        val cleanIntent = Intent(applicationContext, ClnoptStartAct::class.java)
        cleanIntent.putExtra(
            LookupStrings.decode("", ""),
            LookupStrings.decode("", "")
        )
        cleanIntent.action = LookupStrings.decode("", "")
        cleanIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val cleanStack = TaskStackBuilder.create(applicationContext)
        // The task stack gives the opened activity its declared parent activities for back
        // navigation.
        cleanStack.addNextIntentWithParentStack(cleanIntent)
        // The list intent below uses this hash plus 1, so the two PendingIntents have different
        // request codes. FLAG_UPDATE_CURRENT then refreshes each one's extras without the two
        // overwriting each other.
        val cleanPendingIntent = cleanStack.getPendingIntent(
            LookupStrings.decode("", "").hashCode(),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        remoteViews.setOnClickPendingIntent(R.id.tv_clean, cleanPendingIntent)
        val listIntent = Intent(applicationContext, NmListAct::class.java)
        listIntent.putExtra(
            LookupStrings.decode("", ""),
            LookupStrings.decode("", "")
        )
        listIntent.action = LookupStrings.decode("", "")
        val listStack = TaskStackBuilder.create(applicationContext)
            .addNextIntentWithParentStack(listIntent)
        val listPendingIntent =
            listStack.getPendingIntent(LookupStrings.decode("", "").hashCode() + 1, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        // A tap anywhere on the root opens the list, while tv_clean has its own target set above.
        remoteViews.setOnClickPendingIntent(R.id.ll_root, listPendingIntent)
        remoteViews.setTextViewText(R.id.tv_size, listSize.toString())
        notificationBuilder.setCustomContentView(remoteViews)
        LookupStrings.decode("", "")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            notificationBuilder.setStyle(NotificationCompat.BigTextStyle())
        }
        // The plain content text reads the list size again, for when the custom view is not used.
        notificationBuilder.setContentText("Spam pop-ups blocked ${NotificationCache.list.size}")
        // Calling startForeground on every start meets the requirement that a service started with
        // startForegroundService goes into the foreground promptly.
        startForeground(
            1056,
            notificationBuilder.build()
        )
        // The default Service result is START_STICKY, so the system may recreate the service after
        // killing it.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

}
