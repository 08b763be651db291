package com.ixlefen.bookplayer.host

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start (README): App is created from the manifest, the API stand-in runs, and the
 * launcher's MainActivity is launched in Robolectric. Saves a screenshot of the screen reached and
 * prints the texts shown on it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val api = Host.startApi()
        try {
            Host.installProviders()
            Host.setOnline(true)
            Host.installMediaInfo()
            Host.installMusicService()
            val main = Host.launch(Host.launcherIntent())
            Host.settle()
            val screen = Host.follow(main)
            Host.settle(3000)
            val file = File(System.getProperty("screenshot", "screenshots/start.png")).absoluteFile
            Host.screenshot(screen, file)
            println("Screen: ${screen.javaClass.simpleName}")
            Host.texts(screen.window.decorView).forEach { println("  $it") }
            println("Screenshot: $file")
        } finally {
            api.stop()
        }
    }
}
