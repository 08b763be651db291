/*
 * Checks PlayerManager on its own, without the service. play starts a book's first chapter and
 * publishes its state through LiveData fields for playing, duration, current time and preparing,
 * which togglePlaying, seek and stop then change. The second test sends calls while a player is
 * still preparing.
 */
package com.ixlefen.bookplayer.playback

import com.ixlefen.bookplayer.AppTestBase
import com.ixlefen.bookplayer.host.Host
import com.ixlefen.bookplayer.manager.PlayerManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior.ASSERT

class PlayerManagerTest : AppTestBase() {

    @Test
    fun playsTheFirstChapterTogglesSeeksAndStops() {
        PlayerManager.play(fetchBook(1))
        idle()
        assertEquals(true, PlayerManager.isPlayingLiveData.value)
        assertEquals(3000, PlayerManager.durationLiveData.value)
        Host.advance(1000)
        assertTrue(PlayerManager.currentTimeLiveData.value!! in 1000..1100)

        PlayerManager.togglePlaying()
        assertEquals(false, PlayerManager.isPlayingLiveData.value)
        // Seeks to 500 ms while paused, then resumes; 1000 ms more brings the time to about 1500
        // ms.
        PlayerManager.seek(500)
        PlayerManager.togglePlaying()
        Host.advance(500)
        assertEquals(true, PlayerManager.isPlayingLiveData.value)
        Host.advance(500)
        assertTrue(PlayerManager.currentTimeLiveData.value!! in 1500..1600)

        // Stop sets the playing flag to null rather than false and forgets the path.
        PlayerManager.stop()
        assertNull(PlayerManager.isPlayingLiveData.value)
        assertNull(PlayerManager.currentPath)
    }

    @Test
    fun anotherBookOrStopWhilePreparing() {
        // Players that, as Android's, refuse a call that their state does not allow.
        ShadowMediaPlayer.setCreateListener { _, shadow -> shadow.invalidStateBehavior = ASSERT }
        PlayerManager.play(fetchBook(1))
        val other = fetchBook(2)
        // The second play arrives before the first book has prepared; only the second book's first
        // chapter ends up playing.
        PlayerManager.play(other)
        idle()
        assertEquals(other.chapters!![0].link, PlayerManager.currentPath)
        assertEquals(true, PlayerManager.isPlayingLiveData.value)

        // A stop right after play, during preparation, leaves no path and clears the preparing
        // flag.
        PlayerManager.play(fetchBook(1))
        PlayerManager.stop()
        assertNull(PlayerManager.currentPath)
        assertEquals(false, PlayerManager.preparingLiveData.value)
    }
}
