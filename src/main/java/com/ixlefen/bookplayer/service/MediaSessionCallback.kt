package com.ixlefen.bookplayer.service

import android.support.v4.media.session.MediaSessionCompat

/**
 * Transport controls of the media session (controllers, media buttons routed to the session)
 * reach the service here, on the main thread.
 */
class MediaSessionCallback(private val musicService: MusicService) : MediaSessionCompat.Callback() {

    override fun onPlay() {
        musicService.play()
    }

    override fun onPause() {
        musicService.pause()
    }

    override fun onSkipToNext() {
        musicService.playNextChapter(true)
    }

    override fun onSkipToPrevious() {
        musicService.playPreviousChapter()
    }

    override fun onSeekTo(pos: Long) {
        musicService.seek(pos.toInt())
    }

    override fun onStop() {
        musicService.quit()
    }
}
