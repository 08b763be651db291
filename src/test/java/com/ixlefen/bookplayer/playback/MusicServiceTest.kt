/*
 * Drives the music service through the running app under Robolectric. Each test launches the main
 * activity or installs the service, fetches a book from the API that Host serves, and opens it
 * through MusicPlayerRemote or the service. It then advances the clock with Host.advance and
 * checks the queue position, the play state and the chapter progress. Robolectric neither fires
 * pending intents nor binds services on its own, so the tests replay them by hand: notification
 * and media-button intents go to onStartCommand, and the binder from onBind is registered with the
 * shadow application.
 */
package com.ixlefen.bookplayer.playback

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.view.KeyEvent
import android.view.View
import androidx.media.MediaBrowserServiceCompat
import com.ixlefen.bookplayer.AppTestBase
import com.ixlefen.bookplayer.R
import com.ixlefen.bookplayer.activity.MainActivity
import com.ixlefen.bookplayer.helper.MusicPlayerRemote
import com.ixlefen.bookplayer.host.Host
import com.ixlefen.bookplayer.service.MediaButtonIntentReceiver
import com.ixlefen.bookplayer.service.MusicService
import com.ixlefen.bookplayer.util.MusicUtil
import com.ixlefen.bookplayer.util.PreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MusicServiceTest : AppTestBase() {

    /**
     * A getter rather than a stored value, so each read gives the chapter position after the
     * latest Host.advance or idle.
     */
    private val progress get() = MusicPlayerRemote.chapterProgressMillis

    @Test
    fun queuePlaysChapterAfterChapterFromTheSavedTimeAndStopsAfterTheLast() {
        launchMain()
        val book = fetchBook(1)
        // With a saved time of 1000 ms, play starts the first chapter there; the 1000..1100 range
        // allows for the clock moving a little while the chapter starts.
        book.timePlayed = 1000
        play(book)
        assertTrue(progress in 1000..1100)

        // The first chapter of book 1 is 3000 ms long, so 2100 ms more from 1000 passes its end by
        // about 100 ms. The queue moves on to chapter 1, which starts from zero.
        Host.advance(2100)
        assertEquals(1, MusicPlayerRemote.position)
        assertTrue(MusicPlayerRemote.isPlaying())
        assertTrue(progress < 200)
        // Chapter 1 lasts 4000 ms, so 4000 ms after it began the queue is on chapter 2.
        Host.advance(4000)
        assertEquals(2, MusicPlayerRemote.position)
        // Running past the last chapter's end neither wraps nor moves further: the position stays
        // at 2, playback stops, progress resets to 0 and the service stops itself.
        Host.advance(3100)
        assertEquals(2, MusicPlayerRemote.position)
        assertFalse(MusicPlayerRemote.isPlaying())
        assertEquals(0, progress)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun lastPlayedBookIsRestoredAtStart() {
        val book = fetchBook(1)
        // The resume point is saved before the service is installed, so on start the service
        // restores book 1 at chapter 1 and 1500 ms without any play call.
        PreferenceUtil.setTimePlayed(book, book.chapters!![1], 1500)
        service = Host.installMusicService().get()
        val main = launchMain()
        assertEquals(book.id, MusicPlayerRemote.currentBook.id)
        assertEquals(1 to 1500, MusicPlayerRemote.position to progress)
        assertEquals(listOf(book.name, book.author.name), Host.texts(main.findViewById(R.id.miniPlayerFragment)))

        // Pressing play resumes from the restored 1500 ms, so one second later progress is about
        // 2500 ms.
        main.findViewById<View>(R.id.playButton).performClick()
        Host.advance(1000)
        assertTrue(progress in 2500..2600)
    }

    @Test
    fun aRestoredChapterThatFailedToOpenKeepsItsSavedTime() {
        val book = fetchBook(1)
        PreferenceUtil.setTimePlayed(book, book.chapters!![1], 1500)
        // With the API stopped, the restored chapter's link cannot be opened. The service still
        // keeps position 1 but reports a duration of -1.
        api.stop()
        service = Host.installMusicService().get()
        Host.settle(500)
        assertEquals(1, service.position)
        assertEquals(-1, service.getChapterDurationMillis())

        // Once the API is back, play opens the chapter again and seeks to the saved 1500 ms rather
        // than starting from zero.
        api = Host.startApi()
        val main = launchMain()
        main.findViewById<View>(R.id.playButton).performClick()
        idle()
        assertTrue(progress in 1500..1600)
    }

    @Test
    fun downloadedChapterPlaysFromItsFileWithTheApiGone() {
        launchMain()
        val book = fetchBook(3)
        val chapter = book.chapters!![0]
        assertNull(MusicUtil.downloadedChapterFile(Host.app, chapter))
        // No file exists before the download, nor for a copy of the chapter whose link has extra
        // path text appended.
        assertNull(MusicUtil.downloadedChapterFile(Host.app, chapter.copy(link = chapter.link + "/..%2Ffiles")))
        // Both lambdas passed here do nothing; Host.settle(500) gives the download time to finish
        // before the API is stopped.
        MusicUtil.download(Host.app, chapter, {}, {})
        Host.settle(500)

        // With the API gone, playing and a 3000 ms duration can only come from the downloaded
        // file.
        api.stop()
        play(book)
        assertTrue(MusicPlayerRemote.isPlaying())
        assertEquals(3000, MusicPlayerRemote.chapterDurationMillis)
    }

    @Test
    fun notificationActionsReachTheService() {
        launchMain()
        val book = fetchBook(1)
        play(book, 1)
        val manager = Host.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Read again on each call, since the posted notification changes with the playback state.
        fun notification(): Notification? = shadowOf(manager).getNotification(1)
        assertEquals(book.name, notification()!!.extras.getString(Notification.EXTRA_TITLE))
        // The sub text names the chapter at index 1 as Chapter 2, counting from one.
        assertEquals("Chapter 2", notification()!!.extras.getString(Notification.EXTRA_SUB_TEXT))
        assertEquals(MainActivity::class.java.name,
            shadowOf(notification()!!.contentIntent).savedIntent.component?.className)
        fun tap(action: Int) {
            // The action's pending intent is not fired. Its saved intent goes straight to
            // onStartCommand, then the main looper is drained so the state change and the new
            // notification land before the asserts.
            service.onStartCommand(shadowOf(notification()!!.actions[action].actionIntent).savedIntent, 0, 1)
            idle()
        }

        // As the asserts below show, the action order is 0 favourite, 1 previous, 2 play/pause, 3
        // next and 4 close.
        tap(2)
        assertFalse(MusicPlayerRemote.isPlaying())
        // While paused, the play/pause action shows the play icon.
        assertEquals(R.drawable.ic_play_fill, notification()!!.actions[2].getIcon().resId)
        tap(2)
        assertTrue(MusicPlayerRemote.isPlaying())
        tap(3)
        assertEquals(2, MusicPlayerRemote.position)
        tap(1)
        assertEquals(1, MusicPlayerRemote.position)
        tap(0)
        assertTrue(PreferenceUtil.isBookFavorite(book))
        // Earlier tests' services still listen to the preferences and post to the shared manager.
        val playing = shadowOf(service).lastForegroundNotification
        assertEquals(R.drawable.ic_heart_fill, playing.actions[0].getIcon().resId)
        // Close pauses, removes the notification and stops the service.
        tap(4)
        assertFalse(MusicPlayerRemote.isPlaying())
        assertNull(notification())
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun mediaButtonsControlThePlayback() {
        val main = launchMain()
        play(fetchBook(1))
        fun press(key: Int, action: Int = KeyEvent.ACTION_DOWN) {
            // Sends a key event through the receiver as the system would. The receiver starts the
            // service with an intent, and generateSequence drains every queued start while
            // lastOrNull replays only the newest into onStartCommand.
            MediaButtonIntentReceiver().onReceive(main, Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(action, key)))
            generateSequence { shadowOf(Host.app).nextStartedService }.lastOrNull()
                ?.let { service.onStartCommand(it, 0, 1) }
            idle()
        }

        // Playing for a second first gives a non-zero progress to compare with the session's
        // paused position.
        Host.advance(1000)
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        assertFalse(MusicPlayerRemote.isPlaying())
        // Controllers are told where the chapter was paused.
        val state = MediaControllerCompat(main, service.sessionToken!!).playbackState
        // The session holds the position as a Long, so the Int progress is widened for the
        // comparison.
        assertEquals(progress.toLong(), state.position)
        press(KeyEvent.KEYCODE_MEDIA_PLAY)
        assertTrue(MusicPlayerRemote.isPlaying())
        press(KeyEvent.KEYCODE_MEDIA_NEXT)
        // A key down followed by a key up for next moves on by exactly one chapter, so only one of
        // the two events acts.
        press(KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.ACTION_UP)
        assertEquals(1, MusicPlayerRemote.position)
        // Previous, pressed right after moving to chapter 1, returns to chapter 0.
        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS)
        assertEquals(0, MusicPlayerRemote.position)
    }

    @Test
    fun mediaBrowserClientsGetTheQueue() {
        launchMain()
        play(fetchBook(1))
        val component = ComponentName(Host.app, MusicService::class.java)
        val intent = Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(component)
        // Registers the service's binder for the browser-service intent, so the browser's
        // bindService connects to this service instance.
        shadowOf(Host.app).setComponentNameAndServiceForBindServiceForIntent(intent, component, service.onBind(intent))
        var titles: List<String>? = null
        // lateinit lets the connection callback refer to the browser that it is passed into.
        lateinit var browser: MediaBrowserCompat
        browser = MediaBrowserCompat(Host.app, component, object : MediaBrowserCompat.ConnectionCallback() {
            override fun onConnected() {
                // Subscribing to the root lists the playing queue. Each item's title and subtitle
                // are joined so that both the chapter name and the book name are checked.
                browser.subscribe(browser.root, object : MediaBrowserCompat.SubscriptionCallback() {
                    override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {
                        titles = children.map { "${it.description.title} ${it.description.subtitle}" }
                    }
                })
            }
        }, null)
        browser.connect()
        // Connecting and loading the children both finish on the looper, so the test settles
        // before reading titles.
        Host.settle(500)
        assertEquals((1..3).map { "Chapter $it The Quiet Harbour" }, titles)
        assertEquals(service.sessionToken, browser.sessionToken)
    }

    @Test
    fun openQueueKeepsThePlayingQueueForAnInvalidStart() {
        launchMain()
        val book = fetchBook(1)
        play(book, 1)
        val other = fetchBook(2)
        // Starts -1 and 3 fall outside the three chapters, and an empty or null list gives nothing
        // to play. Each of these calls is ignored.
        for (start in listOf(-1, 3)) service.openQueue(other, other.chapters, start)
        service.openQueue(other, emptyList())
        service.openQueue(other, null)
        idle()
        // The earlier book, queue, position and playback are all left as they were.
        assertEquals(book.id, service.currentBook?.id)
        assertEquals(book.chapters, service.playingQueue)
        assertEquals(1, service.position)
        assertTrue(service.isPlaying)
    }

    @Test
    fun reopeningThePlayingBookOnlyMovesToTheChapter() {
        launchMain()
        val book = fetchBook(1)
        play(book)
        // A second fetch gives an equal but separate Book object.
        val again = fetchBook(1)
        // Opening the same book id at chapter 1 with play false keeps the current Book instance
        // and only moves to the chapter, paused; 4000 ms is chapter 1's length.
        MusicPlayerRemote.openQueue(again, again.chapters!!, 1, false)
        idle()
        assertSame(book, service.currentBook)
        assertEquals(1, MusicPlayerRemote.position)
        assertEquals(4000, MusicPlayerRemote.chapterDurationMillis)
        assertFalse(MusicPlayerRemote.isPlaying())
        // With play true, the move also starts playback.
        MusicPlayerRemote.openQueue(again, again.chapters!!, 2, true)
        idle()
        assertEquals(2, MusicPlayerRemote.position)
        assertTrue(MusicPlayerRemote.isPlaying())
    }
}
