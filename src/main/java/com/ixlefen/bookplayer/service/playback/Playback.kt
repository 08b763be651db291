/*
 * Sets the contract a player engine fulfils for the service: data source, transport, speed,
 * crossfade, volume and audio session control. PlaybackCallbacks reports track ends, play-state
 * changes and preparation back to the owner.
 */
package com.ixlefen.bookplayer.service.playback

import com.ixlefen.bookplayer.models.Chapter

interface Playback {
    val isInitialized: Boolean

    val isPlaying: Boolean

    var isPreparing: Boolean

    var callbacks: PlaybackCallbacks?

    val audioSessionId: Int

    /**
     * Whether preparing succeeded is reported through completion rather than returned.
     */
    fun setDataSource(chapter: Chapter, force: Boolean, completion: (Boolean) -> Unit)

    fun setNextDataSource(path: String?)

    fun setPlaybackSpeedPitch(speed: Float, pitch: Float)

    fun setCrossFadeDuration(duration: Int)

    fun start(): Boolean

    fun stop()

    fun release()

    fun pause(): Boolean

    fun duration(): Int

    fun position(): Int

    fun seek(whereto: Int): Int

    fun setVolume(vol: Float): Boolean

    fun setAudioSessionId(sessionId: Int): Boolean

    interface PlaybackCallbacks {
        fun onTrackWentToNext()

        fun onTrackEnded()

        fun onTrackEndedWithCrossfade()

        fun onPlayStateChanged()

        fun onPrepareStarted()

        fun onPrepareEnded()
    }
}
