/*
 * Refreshes the media session on every seek, but saves the position and broadcasts the play state
 * only after seeks stop for 500 ms.
 */
package com.ixlefen.bookplayer.service

import android.os.Handler

class ThrottledSeekHandler internal constructor(
    private val musicService: MusicService,
    private val handler: Handler
) :
    Runnable {
    fun notifySeek() {
        musicService.updateMediaSessionPlaybackState()

        // Removing the pending run first restarts the delay.
        handler.removeCallbacks(this)
        handler.postDelayed(this, THROTTLE)
    }

    override fun run() {
        musicService.savePositionInTrack()
        musicService.sendPublicIntent(MusicService.PLAY_STATE_CHANGED)
    }

    companion object {
        private const val THROTTLE = 500L
    }
}
