/*
 * Builds the media-style playback notification with favorite, previous, play/pause and next
 * buttons, plus quit when VersionUtils.hasS() is true. The from factory creates the channel on
 * Oreo and later, and then the init block sets every intent and action once. Later, setPlaying and
 * updateFavorite replace actions by index in mActions, so those indexes depend on the order in
 * which init adds the actions. updateMetadata only sets the title, text and subtext.
 */
package com.ixlefen.bookplayer.service.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.app.NotificationCompat
import com.ixlefen.bookplayer.R
import com.ixlefen.bookplayer.activity.MainActivity
import com.ixlefen.bookplayer.models.Book
import com.ixlefen.bookplayer.models.Chapter
import com.ixlefen.bookplayer.service.MusicService
import com.ixlefen.bookplayer.util.PreferenceUtil
import com.ixlefen.bookplayer.util.VersionUtils

class PlayingNotificationImpl(val context: Context, mediaSessionToken: MediaSessionCompat.Token) :
    PlayingNotification(context) {
    companion object {
        fun from(
            context: Context,
            notificationManager: NotificationManager,
            mediaSession: MediaSessionCompat
        ): PlayingNotification {
            // Notification channels exist only from Oreo on, so older versions skip this step.
            if (VersionUtils.hasOreo()) {
                createNotificationChannel(context, notificationManager)
            }

            return PlayingNotificationImpl(context, mediaSession.sessionToken)
        }
    }

    init {
        // Tapping the notification opens the app
        val playerActivity = Intent(context, MainActivity::class.java)
        // The extra holds the panel preference as read once, when the notification is built.
        playerActivity.putExtra(MainActivity.EXPAND_PANEL, PreferenceUtil.isExpandPanel)
        playerActivity.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        // FLAG_IMMUTABLE is added on Marshmallow and later. FLAG_UPDATE_CURRENT makes an existing
        // pending intent with request code 0 take the new extras.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0, playerActivity,
            PendingIntent.FLAG_UPDATE_CURRENT or if (VersionUtils.hasMarshmallow()) PendingIntent.FLAG_IMMUTABLE
            else 0
        )

        // Quit pending intent
        val serviceName = ComponentName(context, MusicService::class.java)
        // Setting the component makes the intent explicit, so it targets MusicService.
        val quitIntent = Intent(MusicService.ACTION_QUIT)
        quitIntent.component = serviceName
        val quitPendingIntent = PendingIntent.getService(context, 0, quitIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or if (VersionUtils.hasMarshmallow()) PendingIntent.FLAG_IMMUTABLE
            else 0)

        // Favorite action
        val favoriteAction = NotificationCompat.Action.Builder(
            R.drawable.ic_heart,
            context.getString(R.string.action_toggle_favorite),
            retrievePlaybackAction(MusicService.TOGGLE_FAVORITE)
        ).build()

        // Previous action
        // Previous track
        val previousAction = NotificationCompat.Action(
            R.drawable.ic_backward_end_fill,
            context.getString(R.string.action_previous),
            retrievePlaybackAction(MusicService.ACTION_REWIND)
        )

        // Play Pause action
        // Toggle play and pause
        val playPauseAction = buildPlayAction(true)

        // Next track
        val nextAction = NotificationCompat.Action(
            R.drawable.ic_forward_end_fill,
            context.getString(R.string.action_next),
            retrievePlaybackAction(MusicService.ACTION_SKIP)
        )

        // quit action
        val quitAction = NotificationCompat.Action(
            R.drawable.ic_xmark,
            context.getString(R.string.action_cancel),
            retrievePlaybackAction(MusicService.ACTION_QUIT)
        )

        setSmallIcon(R.drawable.ic_share)
        setContentIntent(pendingIntent)
        // Swiping the notification away sends ACTION_QUIT to the service.
        setDeleteIntent(quitPendingIntent)
        setShowWhen(false)

        // The order sets the indexes: 0 favorite, 1 previous, 2 play/pause, 3 next and 4 quit.
        // updateFavorite and setPlaying rely on 0 and 2.
        addAction(favoriteAction)
        addAction(previousAction)
        addAction(playPauseAction)
        addAction(nextAction)
        if (VersionUtils.hasS()) {
            addAction(quitAction)
        }

        val style = androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(mediaSessionToken)
            .setShowActionsInCompactView(1, 2, 3)
        setStyle(style)

        setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
    }

    override fun updateMetadata(book: Book?, chapter: Chapter?, onUpdate: () -> Unit) {
        // A null book or chapter, or the empty chapter, leaves the previous text in place.
        if (book == null || chapter == null || chapter == Chapter.emptyChapter) {
            return
        }
        setContentTitle(book.name)
        setContentText(book.author.name)
        setSubText(chapter.name)
    }

    override fun setPlaying(isPlaying: Boolean) {
        // Replaces the play/pause action at index 2 with the icon for the new state. The change
        // appears only once the notification is built and posted again.
        mActions[2] = buildPlayAction(isPlaying)
    }

    override fun updateFavorite(isFavorite: Boolean) {
        // Index 0 is the favorite action, added first in init.
        mActions[0] = buildFavoriteAction(isFavorite)
    }

    private fun buildFavoriteAction(isFavorite: Boolean): NotificationCompat.Action {
        val icon = if (isFavorite) R.drawable.ic_heart_fill else R.drawable.ic_heart
        return NotificationCompat.Action.Builder(
            icon,
            context.getString(R.string.action_toggle_favorite),
            retrievePlaybackAction(MusicService.TOGGLE_FAVORITE)
        ).build()
    }

    /**
     * The icon shows pause while playing and play while paused; both send ACTION_TOGGLE_PAUSE.
     */
    private fun buildPlayAction(isPlaying: Boolean): NotificationCompat.Action {
        val playButtonResId =
            if (isPlaying) R.drawable.ic_pause_fill
            else R.drawable.ic_play_fill

        return NotificationCompat.Action.Builder(
            playButtonResId,
            context.getString(R.string.action_play_pause),
            retrievePlaybackAction(MusicService.ACTION_TOGGLE_PAUSE)
        ).build()
    }

    /**
     * Every action uses request code 0, so the pending intents differ only by action string.
     * FLAG_UPDATE_CURRENT reuses the pending intent that has the same action.
     */
    private fun retrievePlaybackAction(action: String): PendingIntent {
        val intent =
            Intent(action).apply {
                component = ComponentName(context, MusicService::class.java)
            }
        return PendingIntent.getService(
            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or
                    if (VersionUtils.hasMarshmallow()) PendingIntent.FLAG_IMMUTABLE else 0
        )
    }
}
