package compat

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat

/** A notification filled field by field, built through androidx's NotificationCompat.Builder. */
class CompatBuilder(private val context: Context, private val channelId: String) {
    /** Holds the small icon (`icon`) and the flags set by [setFlag]. */
    val notification = Notification()
    var visibility = 0
    var priority = 0
    var category: String? = null
    var contentIntent: PendingIntent? = null
    var showWhen = true
    var fullScreenIntent: PendingIntent? = null
    var contentView: RemoteViews? = null
    var bigContentView: RemoteViews? = null
    var style: NotifStyle? = null
    private var contentText: CharSequence? = null
    private var soundUri: Uri? = null
    private var flagsOff = 0

    fun setFlag(flag: Int, on: Boolean) {
        notification.flags = if (on) notification.flags or flag else notification.flags and flag.inv()
        flagsOff = if (on) flagsOff and flag.inv() else flagsOff or flag
    }

    fun setSound(sound: Uri?) {
        soundUri = sound
    }

    fun setContentText(text: CharSequence) {
        contentText = text
    }

    fun build(): Notification {
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(notification.icon)
            .setVisibility(visibility)
            .setPriority(priority)
            .setCategory(category)
            .setContentIntent(contentIntent)
            .setShowWhen(showWhen)
            .setSound(soundUri)
            .setCustomContentView(contentView)
            .setCustomBigContentView(bigContentView)
            .setContentText(contentText)
            .setStyle(style?.toCompat(contentText))
        fullScreenIntent?.let { builder.setFullScreenIntent(it, true) }
        return builder.build().apply { flags = (flags or notification.flags) and flagsOff.inv() }
    }
}

/** A notification style; [setBuilder] makes it the builder's style. */
abstract class NotifStyle {
    fun setBuilder(builder: CompatBuilder) {
        if (builder.style != this) builder.style = this
    }

    abstract fun toCompat(contentText: CharSequence?): NotificationCompat.Style
}

/** The big-text style over the content text; NotificationCompat keeps the custom views with it. */
class BigTextStyle : NotifStyle() {
    override fun toCompat(contentText: CharSequence?): NotificationCompat.Style =
        NotificationCompat.BigTextStyle().bigText(contentText)
}
