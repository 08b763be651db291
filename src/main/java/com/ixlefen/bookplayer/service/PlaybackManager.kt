package com.ixlefen.bookplayer.service

import android.content.Context
import com.ixlefen.bookplayer.models.Chapter
import com.ixlefen.bookplayer.service.playback.Playback
import com.ixlefen.bookplayer.util.PreferenceUtil

/**
 * Owns the service's Playback and starts it at the saved playback speed (pitch 1).
 */
class PlaybackManager(val context: Context) {

    val playback: Playback? = MediaPlayerPlayback(context)

    init {
        playback?.setPlaybackSpeedPitch(PreferenceUtil.playbackSpeed, 1F)
    }

    val isPlaying: Boolean
        get() = playback?.isPlaying == true

    val isPreparing: Boolean
        get() = playback?.isPreparing == true

    /**
     * -1 while no chapter is prepared.
     */
    val chapterDurationMillis: Int
        get() = playback?.duration() ?: -1

    val chapterProgressMillis: Int
        get() = playback?.position() ?: -1

    fun setCallbacks(callbacks: Playback.PlaybackCallbacks) {
        playback?.callbacks = callbacks
    }

    fun setPlaybackSpeedPitch(speed: Float, pitch: Float) {
        playback?.setPlaybackSpeedPitch(speed, pitch)
    }

    fun setDataSource(chapter: Chapter, force: Boolean, completion: (Boolean) -> Unit) {
        playback?.setDataSource(chapter, force, completion)
    }

    /**
     * Pauses and calls onPaused while playing; with force, onPaused is called even when nothing
     * plays.
     */
    fun pause(force: Boolean, onPaused: () -> Unit) {
        val playback = playback ?: return
        if (force || playback.isPlaying) {
            playback.pause()
            onPaused()
        }
    }

    /**
     * Starts the prepared chapter; while no chapter is prepared, onNotInitialized is called
     * instead so the caller can open one.
     */
    fun play(onNotInitialized: () -> Unit) {
        val playback = playback ?: return
        if (!playback.isInitialized) {
            onNotInitialized()
        } else if (!playback.isPlaying) {
            playback.start()
        }
    }

    fun seek(millis: Int): Int = playback?.seek(millis) ?: -1
}
