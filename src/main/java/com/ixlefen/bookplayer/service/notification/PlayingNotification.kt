/*
 * Base for the playback notification: a NotificationCompat builder tied to one channel id, whose
 * subclasses apply play state, metadata and favorite state. The companion creates that channel
 * when it is missing, at low importance and with no lights, vibration or badge.
 */
package com.ixlefen.bookplayer.service.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import com.ixlefen.bookplayer.R
import com.ixlefen.bookplayer.models.Book
import com.ixlefen.bookplayer.models.Chapter

abstract class PlayingNotification(context: Context) :
    NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID) {

    abstract fun setPlaying(isPlaying: Boolean)
    abstract fun updateMetadata(book: Book?, chapter: Chapter?, onUpdate: () -> Unit)
    abstract fun updateFavorite(isFavorite: Boolean)

    companion object {
        const val NOTIFICATION_CHANNEL_ID = "playing_notification"
        const val NOTIFICATION_ID = 1
        const val NOTIFICATION_CONTROLS_SIZE_MULTIPLIER = 1f

        fun createNotificationChannel(context: Context, notificationManager: NotificationManager) {
            // Looking up the channel first means repeated calls leave an existing channel, and any
            // user changes to it, as they are.
            var notificationChannel = notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID)
            if (notificationChannel == null) {
                // IMPORTANCE_LOW shows the notification without sound.
                notificationChannel =
                    NotificationChannel(
                        NOTIFICATION_CHANNEL_ID,
                        context.getString(R.string.playing_notification_name),
                        NotificationManager.IMPORTANCE_LOW
                    )
                notificationChannel.apply {
                    description = context.getString(R.string.playing_notification_description)
                    enableLights(false)
                    enableVibration(false)
                    setShowBadge(false)
                }
                notificationManager.createNotificationChannel(notificationChannel)
            }
        }
    }
}
