package com.ixlefen.bookplayer.helper

import android.os.Handler
import android.os.Looper

/**
 * While started, hands the chapter's progress and duration (MusicPlayerRemote, in milliseconds) to
 * the callback on the main thread: once at start, then every 500 ms until stop.
 */
class MusicProgressViewUpdateHelper(private val callback: Callback) {

    private val handler = Handler(Looper.getMainLooper())

    private val updateProgressViews = object : Runnable {
        override fun run() {
            callback.onUpdateProgressViews(
                MusicPlayerRemote.chapterProgressMillis,
                MusicPlayerRemote.chapterDurationMillis
            )
            handler.postDelayed(this, UPDATE_INTERVAL)
        }
    }

    /**
     * A second start does not add a second update loop.
     */
    fun start() {
        handler.removeCallbacks(updateProgressViews)
        handler.post(updateProgressViews)
    }

    fun stop() {
        handler.removeCallbacks(updateProgressViews)
    }

    interface Callback {
        fun onUpdateProgressViews(progress: Int, total: Int)
    }

    companion object {
        private const val UPDATE_INTERVAL = 500L
    }
}
