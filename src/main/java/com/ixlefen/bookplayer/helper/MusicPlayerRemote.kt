/*
 * Gives the app one static entry point to the playback service. bindToService starts and binds
 * MusicService from an activity, and ServiceBinder stores the bound instance in musicService,
 * which every property and control method reads. Before that connection arrives and after the last
 * unbind, getters fall back to -1, false, an empty list or the empty book and chapter, and
 * commands do nothing. The sleep timer lives here as a CountDownTimer, and its state is copied
 * into the service's timer and auto-advance flags.
 */
package com.ixlefen.bookplayer.helper

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.ServiceConnection
import android.os.CountDownTimer
import android.os.IBinder
import androidx.core.content.ContextCompat
import com.ixlefen.bookplayer.extensions.toDurationText
import com.ixlefen.bookplayer.fragments.timer.TimerItem
import com.ixlefen.bookplayer.models.Book
import com.ixlefen.bookplayer.models.Chapter
import com.ixlefen.bookplayer.service.MusicService
import com.ixlefen.bookplayer.util.logD
import java.util.WeakHashMap

object MusicPlayerRemote {
    val TAG = MusicPlayerRemote::class.java.simpleName

    /**
     * Keyed by the ContextWrapper made in bindToService. The ServiceToken holds that wrapper
     * strongly, so an entry can be dropped only once its token is gone as well.
     */
    private val mConnectionMap = WeakHashMap<Context, ServiceBinder>()

    /**
     * Set on connect and cleared on disconnect, or when unbindFromService removes the last entry.
     */
    var musicService: MusicService? = null

    private var timer: CountDownTimer? = null
    var timerTimeLeft: Long? = null

    val chapterDurationMillis: Int
        get() = musicService?.getChapterDurationMillis() ?: -1

    val chapterProgressMillis: Int
        get() = musicService?.getChapterProgressMillis() ?: -1

    val currentBook: Book
        get() = musicService?.currentBook ?: Book.emptyBook

    val currentChapter: Chapter
        get() = musicService?.getCurrentChapter() ?: Chapter.emptyChapter

    /**
     * Without a bound service the getter returns -1 and the setter does nothing.
     */
    var position: Int
        get() = musicService?.position ?: -1
        set(value) = musicService?.setPosition(value) ?: Unit

    var autoPlayNextChapter: Boolean
        get() = musicService?.autoPlayNextChapter ?: false
        set(value) = musicService?.setAutoPlayNextChapter(value) ?: Unit

    @JvmStatic
    val playingQueue: List<Chapter>
        get() = musicService?.playingQueue ?: emptyList()

    /**
     * With no bound service this writes to the shared Book.emptyBook instance.
     */
    fun resetState() {
        currentBook.currentChapter = null
        currentBook.timePlayed = null
    }

    fun isTimerEnabled() = musicService?.isTimerEnabled ?: false

    /**
     * Restarting replaces any running countdown. For example, 15 minutes gives 900,000 ms, ticking
     * every 1,000 ms. Playback pauses on finish and the timer turns off; chapters keep
     * auto-advancing until then.
     */
    fun startSleepTimer(timerItem: TimerItem) {
        timer?.cancel()
        timerTimeLeft = 1000L * 60 * timerItem.minutes
        timer = object : CountDownTimer(1000L * 60 * timerItem.minutes, 1000) {
            override fun onFinish() {
                musicService?.pause()
                stopTimer()
            }

            override fun onTick(millisUntilFinished: Long) {
                timerTimeLeft = millisUntilFinished
                logD("onTick ${timerTimeLeft?.toDurationText()}")
            }
        }.apply { start() }
        autoPlayNextChapter = true
        musicService?.setIsTimerEnabled(true)
    }

    /**
     * Order matters: stopTimer resets auto-advance to true and the timer flag to false, so both
     * are overwritten afterwards to stop auto-advance while marking a timer as active.
     */
    fun endOfChapterTimer() {
        stopTimer()
        musicService?.setAutoPlayNextChapter(false)
        musicService?.setIsTimerEnabled(true)
    }

    /**
     * Safe to call with no timer running; it always turns auto-advance back on.
     */
    fun stopTimer() {
        timer?.cancel()
        timer = null
        timerTimeLeft = null
        autoPlayNextChapter = true
        musicService?.setIsTimerEnabled(false)
    }

    fun isPlaying() = musicService?.isPlaying == true
    fun isPreparing() = musicService?.isPreparing == true
    /**
     * Compares book ids only and ignores whether playback is running.
     */
    fun isPlaying(book: Book) = currentBook.id == book.id
    fun isPlaying(book: Book, chapter: Chapter) = currentBook.id == book.id && currentChapter.id == chapter.id

    fun openQueue(
        book: Book,
        queue: List<Chapter>,
        startPosition: Int,
        startPlaying: Boolean
    ) {
        // A queue that matches the current book is reused; only a mismatch reopens it in the
        // service.
        if (!tryToHandleOpenPlayingQueue(book, queue, startPosition, startPlaying)) {
            musicService?.openQueue(
                book = book,
                playingQueue = queue,
                startPosition = startPosition,
                startPlaying = startPlaying
            )
        }
    }

    /**
     * Returns false when no service is bound, so the caller knows nothing was cleared.
     */
    fun clearQueue(): Boolean {
        musicService?.run {
            clearQueue()
            return true
        } ?: return false
    }

    fun playChapterAt(position: Int) {
        musicService?.playChapterAt(position)
    }

    fun togglePlaying() {
        if (isPlaying()) {
            pauseChapter()
        } else {
            resumePlaying()
        }
    }

    fun pauseChapter() {
        musicService?.pause()
    }

    fun pauseForCastingAds() {
        musicService?.pauseForCastingAds()
    }

    fun resumePlayingAfterCastingAds() {
        musicService?.play(true)
    }

    fun resumePlaying() {
        musicService?.play()
    }

    /**
     * Returns -1 when no service is bound; otherwise it returns whatever the service's seek
     * returns.
     */
    fun seekTo(millis: Int): Int = musicService?.seek(millis) ?: -1

    fun seekBackward() {
        musicService?.seekBackward()
    }

    fun seekForward() {
        musicService?.seekForward()
    }

    fun toggleFavorite() = musicService?.toggleFavorite()

    class ServiceToken(internal var mWrappedContext: ContextWrapper)

    /**
     * Forwards connection events to the caller's optional callback. On connect, musicService is
     * set before the callback runs. On disconnect, the callback runs while musicService is still
     * set.
     */
    class ServiceBinder(private val mCallback: ServiceConnection?) : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            logD("onServiceConnected")
            // Throws ClassCastException if the binder is not a MusicBinder.
            val binder = service as MusicService.MusicBinder
            musicService = binder.service

            mCallback?.onServiceConnected(className, service)
        }

        override fun onServiceDisconnected(className: ComponentName?) {
            logD("onServiceDisconnected")
            mCallback?.onServiceDisconnected(className)
            musicService = null
        }
    }

    private fun tryToHandleOpenPlayingQueue(
        book: Book,
        queue: List<Chapter>,
        startPosition: Int,
        startPlaying: Boolean
    ): Boolean {
        // Matching is by book id and queue length only. For example, reopening the same book's
        // 10-chapter queue at position 3 plays chapter 3, or only moves to it, without rebuilding
        // the queue.
        if (currentBook.id == book.id && playingQueue.size == queue.size) {
            if (startPlaying) {
                playChapterAt(startPosition)
            } else {
                position = startPosition
            }

            return true
        }

        return false
    }

    fun bindToService(context: Context, callback: ServiceConnection): ServiceToken? {
        // The context must be an Activity or the cast throws; an embedded activity binds through
        // its parent.
        var realActivity = (context as Activity).parent
        if (realActivity == null) {
            realActivity = context
        }
        val contextWrapper = ContextWrapper(realActivity)
        val intent = Intent(contextWrapper, MusicService::class.java)
        try {
            contextWrapper.startService(intent)
        } catch (ignored: IllegalStateException) {
            runCatching {
                ContextCompat.startForegroundService(context, intent)
            }
        }
        val binder = ServiceBinder(callback)
        // Only a successful bind is recorded and yields a token; a failed bind returns null and
        // records nothing.
        if (contextWrapper.bindService(
                Intent().setClass(contextWrapper, MusicService::class.java), binder,
                Context.BIND_AUTO_CREATE
            )
        ) {
            mConnectionMap[contextWrapper] = binder
            return ServiceToken(contextWrapper)
        }
        return null
    }

    fun unbindFromService(token: ServiceToken?) {
        if (token == null) {
            return
        }
        val contextWrapper = token.mWrappedContext
        // A null token, or one whose wrapper was already removed, is a no-op, so a second unbind
        // does nothing.
        val binder = mConnectionMap.remove(contextWrapper) ?: return
        contextWrapper.unbindService(binder)
        // musicService is cleared only when no binding remains, so other bound activities keep
        // using it.
        if (mConnectionMap.isEmpty()) {
            musicService = null
        }
    }
}
