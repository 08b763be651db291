package com.ixlefen.bookplayer

import com.ixlefen.bookplayer.helper.MusicPlayerRemote
import com.ixlefen.bookplayer.host.Host
import com.ixlefen.bookplayer.service.MusicService
import com.ixlefen.bookplayer.util.PreferenceUtil
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import stubs.api.StubApiServer

/** Each test gets the host's parts as the start sets them up: API stand-in, network, media. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    lateinit var api: StubApiServer
    lateinit var service: MusicService

    @Before
    fun setUpHost() {
        PreferenceUtil.sharedPreferences.edit().clear().commit()
        api = Host.startApi()
        Host.installProviders()
        Host.setOnline(true)
        Host.installMediaInfo()
        service = Host.installMusicService().get()
    }

    @After
    fun tearDownHost() {
        stopKoin()
        MusicPlayerRemote.musicService = null
        // The preferences outlive the test's app: this test's service stops listening to them.
        if (::service.isInitialized) PreferenceUtil.unregisterOnSharedPreferenceChangedListener(service)
        if (::api.isInitialized) api.stop()
    }
}
