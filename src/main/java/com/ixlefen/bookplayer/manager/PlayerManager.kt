/*
 * Keeps one app-wide MediaPlayer that plays the first chapter of a book and publishes playing,
 * position, duration and preparing state as LiveData. play builds a player and prepares it
 * asynchronously. The prepared listener then starts playback and begins a once-per-second position
 * poll on a main-looper handler. stop releases the player, clears the shared state and removes the
 * poll. togglePlaying and seek do nothing when there is no player. play, stop and togglePlaying
 * set LiveData values directly, so they must run on the main thread.
 */
package com.ixlefen.bookplayer.manager

import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.ixlefen.bookplayer.models.Book
import java.io.IOException

object PlayerManager {
    /**
     * Link of the loaded chapter, or null when there is no player; play compares it to skip
     * reloading the same chapter.
     */
    var currentPath: String? = null
    private var mediaPlayer: MediaPlayer? = null
    // A no-op until the first prepare, so stop() before it has something to remove.
    private var playbackRunnable: Runnable = Runnable {}

    /**
     * Null when there is no player, true once prepared or started, false after a pause.
     */
    val isPlayingLiveData = MutableLiveData<Boolean>(null)
    /**
     * Position in milliseconds, refreshed about once a second by the poll, not on seek.
     */
    val currentTimeLiveData = MutableLiveData(0)
    val durationLiveData = MutableLiveData(0)
    val preparingLiveData = MutableLiveData(false)

    /**
     * Bound to the main looper, so the poll and its LiveData posts run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private const val SECOND = 1000

    @Throws(IOException::class)
    fun play(book: Book) {
        // Only the first chapter is played; a null or empty chapter list makes this a no-op.
        val chapter = book.chapters?.firstOrNull() ?: return
        if (mediaPlayer != null) {
            // The same link with an existing player returns early, even while that player is
            // paused or still preparing.
            if (currentPath == chapter.link) {
                return
            }
            stop()
        }
        currentPath = chapter.link
        mediaPlayer = MediaPlayer().apply {
            try {
                setDataSource(chapter.link)
            } catch (e: IOException) {
                // The player is not kept, so it is freed before the error goes to the caller.
                release()
                throw e
            }
            setOnPreparedListener(onPreparedListener)
            // Set before prepareAsync so a stop() during preparing skips MediaPlayer.stop.
            preparingLiveData.value = true
            prepareAsync()
        }
    }

    /**
     * Pauses and publishes false if playing; otherwise starts, and publishes true only when it is
     * not already true, so observers aren't notified twice.
     */
    fun togglePlaying() {
        mediaPlayer?.apply {
            if (isPlaying) {
                pause()
                isPlayingLiveData.value = false
            } else {
                start()
                if (isPlayingLiveData.value != true) {
                    isPlayingLiveData.value = true
                }
            }
        }
    }

    fun stop() {
        mediaPlayer?.apply {
            // A player still preparing can't be stopped; reset ends its preparing.
            if (preparingLiveData.value != true) stop()
            reset()
            release()
            mediaPlayer = null
            currentPath = null
            preparingLiveData.value = false
            isPlayingLiveData.value = null
            // Handler.hasCallbacks exists only from API 29; removeCallbacks with nothing queued
            // does nothing, so older devices call it directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (handler.hasCallbacks(playbackRunnable)) {
                    handler.removeCallbacks(playbackRunnable)
                }
            } else {
                handler.removeCallbacks(playbackRunnable)
            }
        }
    }

    /**
     * Takes milliseconds; without a player the call is ignored.
     */
    fun seek(progress: Int) {
        mediaPlayer?.seekTo(progress)
    }

    /**
     * Runs when prepareAsync finishes: starts playback, records the duration in milliseconds,
     * clears preparing and marks playing.
     */
    private val onPreparedListener = MediaPlayer.OnPreparedListener { mp ->
        mp.start()
        durationLiveData.value = mp.duration

        preparingLiveData.value = false
        isPlayingLiveData.value = true

        // A new runnable for each prepare. It reschedules whatever the field holds, so stop
        // removing the field's current value ends the loop.
        playbackRunnable = object : Runnable {
            override fun run() {
                // Reads 0 if the player was released between posts.
                currentTimeLiveData.postValue(mediaPlayer?.currentPosition ?: 0)
                handler.postDelayed(playbackRunnable, SECOND.toLong())
            }
        }
        handler.postDelayed(playbackRunnable, SECOND.toLong())
    }

}
