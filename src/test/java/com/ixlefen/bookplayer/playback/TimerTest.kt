/*
 * Tests the sleep timer reached from the player's timer button. openTimer plays book 1, expands
 * the player and returns the timer sheet's view. The tests then pick a timer row or the
 * end-of-chapter option and advance the clock until playback pauses and the timer switches off.
 * stopTimer runs after each test so that a timer still running does not carry into the next one.
 */
package com.ixlefen.bookplayer.playback

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlefen.bookplayer.AppTestBase
import com.ixlefen.bookplayer.R
import com.ixlefen.bookplayer.activity.MainActivity
import com.ixlefen.bookplayer.helper.MusicPlayerRemote
import com.ixlefen.bookplayer.host.Host
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class TimerTest : AppTestBase() {

    /**
     * Set in openTimer, so it can only be read after openTimer has run.
     */
    private lateinit var player: View

    /** Plays book 1 from the chapter and opens the timer sheet from the player's timer button. */
    private fun openTimer(position: Int): View {
        val main: MainActivity = launchMain()
        play(fetchBook(1), position)
        main.expandPanel()
        idle()
        player = main.findViewById(R.id.playerFragmentContainer)
        player.click(R.id.timerButton)
        return main.supportFragmentManager.findFragmentByTag("TimerBottomSheetFragment")!!.requireView()
    }

    @After
    fun stopTimer() = MusicPlayerRemote.stopTimer()

    @Test
    fun sleepTimerCountsDownThenPausesAndTurnsOff() {
        val sheet = openTimer(1)
        val label = sheet.findViewById<TextView>(R.id.timer_remain)
        val rows = sheet.findViewById<RecyclerView>(R.id.timer_recycler_view)
        assertFalse(label.isShown)
        // Each timer row spans the list's full width.
        assertEquals(rows.width, rows.getChildAt(0).width)

        // The first row starts a five-minute countdown; the label may already show 04:59 when it
        // is read.
        rows.getChildAt(0).performClick()
        idle()
        assertTrue(label.text.toString() in setOf("05:00", "04:59"))
        assertTrue(label.isShown)
        // While a timer runs, the timer button shows the filled moon icon.
        assertEquals(R.drawable.moon_zzz_fill, player.iconOf(R.id.timerButton))

        // The countdown runs whether the chapter plays or not.
        player.click(R.id.play_button)
        // After 240 s one minute is left, and 59 s more leaves about one second. Play resumed just
        // before the end is then paused by the timer within 1.5 s.
        Host.advance(240_000)
        assertTrue(label.text.toString() in setOf("01:00", "00:59"))
        Host.advance(59_000)
        player.click(R.id.play_button)
        Host.advance(1_500)
        // The timer pauses playback but does not change the chapter, and it switches itself off.
        assertFalse(MusicPlayerRemote.isPlaying())
        assertEquals(1, MusicPlayerRemote.position)
        assertFalse(label.isShown)
        assertFalse(MusicPlayerRemote.isTimerEnabled())
        assertEquals(R.drawable.ic_moon_zzz, player.iconOf(R.id.timerButton))
    }

    @Test
    fun endOfChapterStopsAtTheChapterEndUntilTurnedOff() {
        val sheet = openTimer(0)
        val label = sheet.findViewById<TextView>(R.id.timer_remain)
        val checkmark = sheet.findViewById<View>(R.id.endOfChapterCheckmark)
        // The second row starts a ten-minute countdown.
        sheet.findViewById<RecyclerView>(R.id.timer_recycler_view).getChildAt(1).performClick()
        idle()
        assertTrue(label.text.toString() in setOf("10:00", "09:59"))

        // End of chapter replaces the countdown: the label hides, no time is left and the
        // checkmark shows.
        sheet.click(R.id.endOfChapter)
        assertFalse(label.isShown)
        assertNull(MusicPlayerRemote.timerTimeLeft)
        assertEquals(View.VISIBLE, checkmark.visibility)
        // Chapter 0 lasts 3000 ms, so 3100 ms later playback pauses at its end instead of moving
        // to chapter 1.
        Host.advance(3100)
        assertFalse(MusicPlayerRemote.isPlaying())
        assertEquals(0, MusicPlayerRemote.position)

        // Turning the timer off hides the checkmark as invisible rather than gone. Playing again
        // then runs past the chapter end into chapter 1.
        sheet.click(R.id.turnOffTimer)
        assertEquals(View.INVISIBLE, checkmark.visibility)
        assertFalse(MusicPlayerRemote.isTimerEnabled())
        player.click(R.id.play_button)
        Host.advance(3100)
        assertEquals(1, MusicPlayerRemote.position)
        assertTrue(MusicPlayerRemote.isPlaying())
    }
}
