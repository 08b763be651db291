/*
 * Exercises the full-screen and mini players in the running app. After a book is played and the
 * panel expanded, each click goes from the player views through MusicPlayerRemote to the service,
 * and the tests check playback, icons, texts and the sheets the buttons open. SpeedShadow replaces
 * MediaPlayer's playback-params call so that the speed the service applies can be read back. The
 * mini-player test ends with close, which saves the played time and empties the queue.
 */
package com.ixlefen.bookplayer.playback

import android.media.MediaPlayer
import android.media.PlaybackParams
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.SeekBar
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.slider.Slider
import com.ixlefen.bookplayer.AppTestBase
import com.ixlefen.bookplayer.R
import com.ixlefen.bookplayer.helper.MusicPlayerRemote
import com.ixlefen.bookplayer.host.Host
import com.ixlefen.bookplayer.models.Book
import com.ixlefen.bookplayer.util.PreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * Registers SpeedShadow for every test in the class.
 */
@Config(shadows = [PlayerTest.SpeedShadow::class])
class PlayerTest : AppTestBase() {

    /** Keeps the speed the app gives the media player, whose own call is native. */
    @Implements(MediaPlayer::class)
    class SpeedShadow : ShadowMediaPlayer() {
        @Implementation
        protected fun setPlaybackParams(params: PlaybackParams) {
            // Stored in the companion, so the value outlives the shadow instance and the test
            // reads it through the class.
            speed = params.speed
        }

        companion object {
            /**
             * Starts at 0 and holds the last speed passed to any shadowed player.
             */
            var speed = 0f
        }
    }

    @Test
    fun playerButtonsDriveThePlayback() {
        val main = launchMain()
        val book = fetchBook(1)
        play(book, 1)
        main.expandPanel()
        idle()
        val player = main.findViewById<View>(R.id.playerFragmentContainer)
        // The chapters button shows the playing chapter's name, Chapter 2 for index 1.
        assertEquals("Chapter 2", player.findViewById<Button>(R.id.chapters_button).text.toString())

        player.click(R.id.play_button)
        assertFalse(MusicPlayerRemote.isPlaying())
        // While paused, the play button shows the play-circle icon.
        assertEquals(R.drawable.ic_play_circle_fill, player.iconOf(R.id.play_button))
        player.click(R.id.play_button)
        assertTrue(MusicPlayerRemote.isPlaying())

        Host.advance(2000)
        // From about 2000 ms into the chapter, going backward returns to the chapter's start.
        player.click(R.id.go_backward_button)
        assertTrue(MusicPlayerRemote.chapterProgressMillis < 100)
        val seekBar = player.findViewById<SeekBar>(R.id.seekbar)
        // Calls the listener directly with fromUser true, as a drag would, to seek to 3000 ms.
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 3000, true)
        Host.advance(500)
        // Half a second later, the first five texts are the book name twice, the author, the
        // elapsed 00:03 and the chapter's 4000 ms length as 00:04.
        assertEquals(listOf("The Quiet Harbour", "The Quiet Harbour", "Mara Lindqvist", "00:03", "00:04"),
            Host.texts(player).take(5))
        // Going forward from about 3500 ms into chapter 1 moves to chapter 2.
        player.click(R.id.go_forward_button)
        assertEquals(2, MusicPlayerRemote.position)

        player.click(R.id.favorite_button)
        assertTrue(PreferenceUtil.isBookFavorite(book))
        assertEquals(R.drawable.ic_heart_fill, player.iconOf(R.id.favorite_button))

        // The chapters and timer buttons each open their bottom sheet, which is found by its tag.
        player.click(R.id.chapters_button)
        assertNotNull(main.supportFragmentManager.findFragmentByTag("ChaptersBottomSheetDialogFragment"))
        player.click(R.id.timerButton)
        assertNotNull(main.supportFragmentManager.findFragmentByTag("TimerBottomSheetFragment"))
    }

    @Test
    fun speedIsSavedAndAppliedByTheService() {
        val main = launchMain()
        play(fetchBook(1))
        main.expandPanel()
        idle()
        val player = main.findViewById<View>(R.id.playerFragmentContainer)
        player.click(R.id.speed_button)
        val slider = player.findViewById<Slider>(R.id.slider)
        assertTrue(slider.isShown)

        // A touch at the slider's right end picks the top speed of 2.0, and one at its left end
        // picks the bottom speed of 0.5. Each touch is a down and an up at the same time and
        // point.
        for ((x, speed) in listOf(slider.width.toFloat() to 2.0f, 0f to 0.5f)) {
            val time = SystemClock.uptimeMillis()
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                slider.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, slider.height / 2f, 0))
            }
            idle()
            // The chosen speed is both saved in preferences and passed by the service to the media
            // player.
            assertEquals(speed, PreferenceUtil.playbackSpeed)
            assertEquals(speed, SpeedShadow.speed)
        }
    }

    @Test
    fun miniPlayerShowsTheBookAndCloseSavesHistoryAndClearsTheQueue() {
        val main = launchMain()
        val book = fetchBook(1)
        play(book, 1)
        Host.advance(1500)
        val mini = main.findViewById<View>(R.id.miniPlayerFragment)
        assertEquals(listOf("The Quiet Harbour", "Mara Lindqvist"), Host.texts(mini))
        val bar = mini.findViewById<LinearProgressIndicator>(R.id.progressIndicator)
        // The bar's max is chapter 1's 4000 ms length, and its progress follows the playing time
        // of about 1500 ms.
        assertEquals(4000, bar.max)
        assertTrue(bar.progress in 1000..1600)

        mini.click(R.id.playButton)
        assertFalse(MusicPlayerRemote.isPlaying())
        mini.click(R.id.playButton)
        assertTrue(MusicPlayerRemote.isPlaying())
        Host.advance(500)

        // Read just before close, so the saved resume point must match the point where playback
        // was cut off.
        val progress = MusicPlayerRemote.chapterProgressMillis
        mini.click(R.id.closeButton)
        // Close records the chapter and time as the book's resume point, then leaves an empty
        // queue, the empty book and no playback.
        assertEquals(book.chapters!![1] to progress, PreferenceUtil.getTimePlayed(book))
        assertTrue(MusicPlayerRemote.playingQueue.isEmpty())
        assertEquals(Book.emptyBook, MusicPlayerRemote.currentBook)
        assertFalse(MusicPlayerRemote.isPlaying())
    }
}
