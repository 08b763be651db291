/*
 * Checks where the launcher intent leads. It goes to the main screen once the welcome has been
 * started, and to the welcome on a first run. Offline, it shows the error screen alone, and that
 * screen's retry button opens the main screen only after the network is back.
 */
package com.ixlefen.bookplayer

import android.view.View
import android.widget.Button
import com.ixlefen.bookplayer.activity.MainActivity
import com.ixlefen.bookplayer.activity.error.ErrorActivity
import com.ixlefen.bookplayer.activity.welcome.WelcomeActivity
import com.ixlefen.bookplayer.host.Host
import com.ixlefen.bookplayer.util.PreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class StartTest : AppTestBase() {

    @Test
    fun launcherOpensMainActivityAfterTheWelcome() {
        // Marking the welcome as started is what lets the launch go on past the welcome screen.
        PreferenceUtil.didStartWelcome = true
        val main = Host.launch(Host.launcherIntent())
        Host.settle()
        assertEquals(MainActivity::class.java, Host.follow(main).javaClass)
    }

    @Test
    fun firstRunGoesToTheWelcome() {
        // The base class cleared the preferences before this test, so this launch counts as a
        // first run.
        val main = Host.launch(Host.launcherIntent())
        assertEquals(WelcomeActivity::class.java, Host.follow(main).javaClass)
    }

    @Test
    fun offlineFirstRunShowsErrorAloneAndRetryGoesOnOnlyOnline() {
        Host.setOnline(false)
        // Built with an activity controller so the test can destroy the start activity itself once
        // the error screen has been followed.
        val start = Robolectric.buildActivity(MainActivity::class.java, Host.launcherIntent()).setup()
        Host.settle()
        // The finishing start sets up no screen, and takes the service's connection and its end.
        assertNull(start.get().findViewById<View>(R.id.nav_view))
        val error = Host.follow(start.get())
        start.destroy()
        assertEquals(ErrorActivity::class.java, error.javaClass)

        val retry = error.findViewById<Button>(R.id.retryButton)
        retry.performClick()
        // While offline, a retry starts no activity at all.
        assertNull(shadowOf(error).peekNextStartedActivity())

        Host.setOnline(true)
        retry.performClick()
        assertEquals(MainActivity::class.java.name,
            shadowOf(error).nextStartedActivity.component?.className)
    }
}
