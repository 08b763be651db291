package com.ixlefen.bookplayer.playback

import com.ixlefen.bookplayer.AppTestBase
import com.ixlefen.bookplayer.host.Host
import com.ixlefen.bookplayer.manager.PlayerManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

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
        PlayerManager.seek(500)
        PlayerManager.togglePlaying()
        Host.advance(500)
        assertEquals(true, PlayerManager.isPlayingLiveData.value)
        Host.advance(500)
        assertTrue(PlayerManager.currentTimeLiveData.value!! in 1500..1600)

        PlayerManager.stop()
        assertNull(PlayerManager.isPlayingLiveData.value)
        assertNull(PlayerManager.currentPath)
    }
}
