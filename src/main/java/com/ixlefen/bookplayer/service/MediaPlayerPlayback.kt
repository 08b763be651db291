package com.ixlefen.bookplayer.service

import android.content.Context
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.os.PowerManager
import com.ixlefen.bookplayer.models.Chapter
import com.ixlefen.bookplayer.service.playback.Playback
import com.ixlefen.bookplayer.util.MusicUtil
import com.ixlefen.bookplayer.util.logE
import java.io.IOException

/**
 * Plays one chapter at a time on a single MediaPlayer. The player is created on the caller's
 * thread (the service's main thread), so its listeners and the callbacks run on the main looper.
 */
class MediaPlayerPlayback(private val context: Context) : Playback,
    MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
    MediaPlayer.OnCompletionListener {

    private val mediaPlayer = MediaPlayer()

    /**
     * The completion of the chapter being prepared; a newer setDataSource drops an older one
     * without calling it.
     */
    private var pendingCompletion: ((Boolean) -> Unit)? = null

    private var playbackSpeed = 1f
    private var playbackPitch = 1f

    /**
     * True from a successful prepare until the player is reset.
     */
    private var prepared = false

    override val isInitialized: Boolean
        get() = prepared

    override val isPlaying: Boolean
        get() = isInitialized && mediaPlayer.isPlaying

    override var isPreparing = false

    override var callbacks: Playback.PlaybackCallbacks? = null

    override val audioSessionId: Int
        get() = mediaPlayer.audioSessionId

    init {
        mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK)
        mediaPlayer.setOnPreparedListener(this)
        mediaPlayer.setOnErrorListener(this)
        mediaPlayer.setOnCompletionListener(this)
    }

    /**
     * Reopens the player on every call (force changes nothing): a downloaded file of the chapter
     * is played when there is one, else its link. onPrepareStarted and onPrepareEnded are reported
     * around the asynchronous prepare, and completion gets false when the chapter cannot be set
     * or prepared.
     */
    override fun setDataSource(chapter: Chapter, force: Boolean, completion: (Boolean) -> Unit) {
        prepared = false
        mediaPlayer.reset()
        pendingCompletion = completion
        isPreparing = true
        callbacks?.onPrepareStarted()
        try {
            // The empty chapter has no link, and so nothing to play, downloaded or not.
            if (chapter.link.isEmpty()) throw IOException("The chapter has no link")
            val file = MusicUtil.downloadedChapterFile(context, chapter)
            mediaPlayer.setDataSource(file?.absolutePath ?: chapter.link)
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            logE(e)
            mediaPlayer.reset()
            endPrepare(false)
        }
    }

    private fun endPrepare(success: Boolean) {
        val completion = pendingCompletion
        pendingCompletion = null
        isPreparing = false
        callbacks?.onPrepareEnded()
        completion?.invoke(success)
    }

    override fun onPrepared(mp: MediaPlayer) {
        prepared = true
        endPrepare(true)
    }

    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        logE("MediaPlayer error $what, $extra")
        prepared = false
        mediaPlayer.reset()
        if (isPreparing) {
            endPrepare(false)
        } else {
            callbacks?.onPlayStateChanged()
        }
        // Handled: no completion follows the error.
        return true
    }

    override fun onCompletion(mp: MediaPlayer) {
        callbacks?.onTrackEnded()
    }

    /**
     * Chapters are opened one at a time, so no next player is set and onTrackWentToNext is never
     * reported.
     */
    override fun setNextDataSource(path: String?) {}

    /**
     * Kept for the next start while paused: MediaPlayer starts playing when given a non-zero speed.
     */
    override fun setPlaybackSpeedPitch(speed: Float, pitch: Float) {
        playbackSpeed = speed
        playbackPitch = pitch
        if (isPlaying) {
            applyPlaybackParams()
        }
    }

    private fun applyPlaybackParams() {
        try {
            mediaPlayer.playbackParams = PlaybackParams().setSpeed(playbackSpeed).setPitch(playbackPitch)
        } catch (e: Exception) {
            logE(e)
        }
    }

    /**
     * There is no cross-fade between chapters.
     */
    override fun setCrossFadeDuration(duration: Int) {}

    override fun start(): Boolean {
        if (!isInitialized) return false
        return try {
            mediaPlayer.start()
            applyPlaybackParams()
            true
        } catch (e: IllegalStateException) {
            false
        }
    }

    override fun stop() {
        mediaPlayer.reset()
        prepared = false
        isPreparing = false
        pendingCompletion = null
    }

    override fun release() {
        stop()
        mediaPlayer.release()
    }

    override fun pause(): Boolean {
        return try {
            if (isPlaying) mediaPlayer.pause()
            true
        } catch (e: IllegalStateException) {
            false
        }
    }

    /**
     * -1 until a chapter is prepared.
     */
    override fun duration(): Int {
        if (!isInitialized) return -1
        return try {
            mediaPlayer.duration
        } catch (e: IllegalStateException) {
            -1
        }
    }

    override fun position(): Int {
        if (!isInitialized) return -1
        return try {
            mediaPlayer.currentPosition
        } catch (e: IllegalStateException) {
            -1
        }
    }

    /**
     * Returns the position sought, or -1 when no chapter is prepared.
     */
    override fun seek(whereto: Int): Int {
        if (!isInitialized) return -1
        return try {
            mediaPlayer.seekTo(whereto)
            whereto
        } catch (e: IllegalStateException) {
            -1
        }
    }

    override fun setVolume(vol: Float): Boolean {
        return try {
            mediaPlayer.setVolume(vol, vol)
            true
        } catch (e: IllegalStateException) {
            false
        }
    }

    /**
     * MediaPlayer accepts a session id only while idle.
     */
    override fun setAudioSessionId(sessionId: Int): Boolean {
        return try {
            mediaPlayer.audioSessionId = sessionId
            true
        } catch (e: Exception) {
            false
        }
    }
}
