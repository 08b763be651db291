/*
 * Runs audiobook playback as a media browser service. It holds the current book, its chapter queue
 * and the index of the current chapter, and drives a PlaybackManager that opens one chapter at a
 * time. Requests come from a bound MusicBinder, from start intents sent by the notification and
 * media buttons, and from a MediaSessionCompat callback; each of them ends in play, pause, seek or
 * opening a chapter by index. Most state changes go through notifyChange, which updates the media
 * session and notification, sends an internal broadcast and then a sticky public broadcast that
 * carries the current chapter. onCreate restores the last played book and its saved offset on the
 * main coroutine scope, and the first chapter opened consumes that offset.
 */
package com.ixlefen.bookplayer.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.content.SharedPreferences
import android.os.Binder
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.PowerManager
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.media.MediaBrowserServiceCompat
import androidx.preference.PreferenceManager
import com.ixlefen.bookplayer.FAVORITE_BOOKS
import com.ixlefen.bookplayer.PLAYBACK_SPEED
import com.ixlefen.bookplayer.models.Book
import com.ixlefen.bookplayer.models.Chapter
import com.ixlefen.bookplayer.service.notification.PlayingNotification
import com.ixlefen.bookplayer.service.notification.PlayingNotificationImpl
import com.ixlefen.bookplayer.service.playback.Playback
import com.ixlefen.bookplayer.util.MusicUtil
import com.ixlefen.bookplayer.util.PreferenceUtil
import com.ixlefen.bookplayer.util.VersionUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.max
import kotlin.math.min

/**
 * Receives the playback callbacks and listens to preference changes. onCreate must run before any
 * member that reads playbackManager, because it is lateinit and onCreate assigns it.
 */
class MusicService : MediaBrowserServiceCompat(), Playback.PlaybackCallbacks,
    SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Returned by onBind for binds that are not from a media browser, so the caller can reach this
     * instance through MusicBinder.service.
     */
    private val musicBind: IBinder = MusicBinder()
    private lateinit var playbackManager: PlaybackManager
    private var mediaSession: MediaSessionCompat? = null
    /**
     * A partial wake lock that is not reference counted, so a single release drops it no matter
     * how many acquires came before.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Set after the first restore attempt, whether or not anything was found, so later
     * restoreState calls load nothing.
     */
    private var queuesRestored = false
    private var throttledSeekHandler: ThrottledSeekHandler? = null
    private var notificationManager: NotificationManager? = null
    private var playingNotification: PlayingNotification? = null
    /**
     * Records whether startForeground is in effect, so postNotification calls
     * stopForeground(false) only when it is needed.
     */
    private var isForeground = false
    /**
     * Coroutines run on the main thread. onDestroy cancels the scope, which drops any chapter
     * opens that are still pending.
     */
    private val serviceScope = CoroutineScope(Job() + Dispatchers.Main)

    @JvmField
    var autoPlayAfterPrepared = true

    private val playback: Playback?
        get() = playbackManager.playback

    val isPlaying: Boolean
        get() = playbackManager.isPlaying

    /**
     * openQueue and the restore path replace this with fresh copies; position indexes into it.
     */
    var playingQueue = arrayListOf<Chapter>()
    private var originalPlayingQueue = arrayListOf<Chapter>()
    var currentBook: Book? = null
        private set

    @JvmField
    var autoPlayNextChapter = true

    @JvmField
    var position = -1

    @JvmField
    var isTimerEnabled = false

    fun getCurrentChapter(): Chapter {
        // Never throws on a bad index. After clearQueue, for example, this returns
        // Chapter.emptyChapter.
        return getChapterAt(getPosition())
    }

    val isPreparing: Boolean
        get() = playbackManager.isPreparing

    // Service Lifecycle
    override fun onCreate() {
        super.onCreate()

        // env stuff
        val powerManager = ContextCompat.getSystemService(this, PowerManager::class.java)
        if (powerManager != null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, javaClass.name)
        }
        wakeLock?.setReferenceCounted(false)

        // play back stuff
        playbackManager = PlaybackManager(this)
        // Callbacks are registered before anything can open a chapter, so every prepare and end
        // event reaches this service.
        playbackManager.setCallbacks(this)

        // media session and service start up
        setupMediaSession()
        // Publishing the session token lets browser clients connect to the session created just
        // above.
        sessionToken = mediaSession?.sessionToken

        notificationManager = ContextCompat.getSystemService(this, NotificationManager::class.java)
        // The notification needs both the manager and the session, which is why this runs after
        // setupMediaSession.
        playingNotification = PlayingNotificationImpl.from(this, notificationManager!!, mediaSession!!)

        throttledSeekHandler = ThrottledSeekHandler(this, Handler(mainLooper))
        PreferenceUtil.registerOnSharedPreferenceChangedListener(this)

        // Runs last because restoring opens a chapter and sends changes, which use the player, the
        // session and the notification.
        restoreState()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The session is deactivated before quit pauses and removes the notification.
        mediaSession?.isActive = false
        quit()
        PreferenceUtil.unregisterOnSharedPreferenceChangedListener(this)
        wakeLock?.release()
        mediaSession?.release()
        serviceScope.cancel()
    }

    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): MediaBrowserServiceCompat.BrowserRoot? {
        // Every client gets the same root, whatever its package or uid.
        return MediaBrowserServiceCompat.BrowserRoot(MEDIA_ROOT_ID, null)
    }

    override fun onLoadChildren(
        parentId: String,
        result: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {
        // The root's children are the playing queue's chapters; nothing else is browsable.
        if (parentId != MEDIA_ROOT_ID) {
            // Any id other than the root has no children.
            result.sendResult(mutableListOf())
            return
        }
        // Each chapter becomes a playable item: its id is the media id, its name the title, and
        // the book's name the subtitle.
        result.sendResult(playingQueue.map { chapter ->
            MediaBrowserCompat.MediaItem(
                MediaDescriptionCompat.Builder()
                    .setMediaId(chapter.id.toString())
                    .setTitle(chapter.name)
                    .setSubtitle(currentBook?.name)
                    .build(),
                MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
            )
        }.toMutableList())
    }

    // The playback opens one chapter at a time and never goes to a next one by itself, so these
    // two end the chapter as onTrackEnded does.
    override fun onTrackWentToNext() {
        onTrackEnded()
    }

    override fun onTrackEnded() {
        // Keeps the CPU awake while the chapter end is handled; the 30 second timeout limits how
        // long it can be held.
        acquireWakeLock()

        // With five chapters and position 4, the end rewinds to 0, sends the paused state and
        // stops the service.
        if (isLastChapter) {
            notifyChange(PLAY_STATE_CHANGED)
            seek(0)
            quit()
        } else {
            if (autoPlayNextChapter) {
                // Not forced; getNextPosition returns null only on the last chapter, which the
                // branch above already handles.
                playNextChapter(false)
            } else {
                // Stopped at the end of the chapter (end-of-chapter timer).
                notifyChange(PLAY_STATE_CHANGED)
            }
        }

        releaseWakeLock()
    }

    override fun onTrackEndedWithCrossfade() {
        onTrackEnded()
    }

    override fun onPlayStateChanged() {
        notifyChange(PLAY_STATE_CHANGED)
    }

    override fun onPrepareStarted() {
        notifyChange(PREPARE_STATE_CHANGED)
    }

    override fun onPrepareEnded() {
        notifyChange(PREPARE_STATE_CHANGED)
    }

    override fun onBind(intent: Intent): IBinder {
        return if (intent.action == MediaBrowserServiceCompat.SERVICE_INTERFACE) {
            // Browser binds are served by MediaBrowserServiceCompat. All other binds get
            // musicBind.
            super.onBind(intent)!!
        } else {
            musicBind
        }
    }

    /**
     * The notification's actions and MediaButtonIntentReceiver start the service with these
     * actions; a start without one (bindToService) does nothing here.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            // The toggle reads isPlaying when the intent arrives.
            ACTION_TOGGLE_PAUSE -> if (isPlaying) pause() else play()
            ACTION_PLAY -> play()
            ACTION_PAUSE -> pause()
            ACTION_STOP, ACTION_QUIT -> quit()
            ACTION_SKIP -> playNextChapter(true)
            ACTION_REWIND -> playPreviousChapter()
            TOGGLE_FAVORITE -> toggleFavorite()
        }
        // The service is not restarted with these commands after the system kills it.
        return START_NOT_STICKY
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // The playback speed is applied with pitch always kept at 1; a favourite change from
        // anywhere refreshes the notification's heart.
        if (key == PLAYBACK_SPEED) {
            // A speed change takes effect at once, without reopening the chapter.
            playbackManager.setPlaybackSpeedPitch(PreferenceUtil.playbackSpeed, 1F)
        } else if (key == FAVORITE_BOOKS) {
            // Only refreshes the notification's favourite state; no broadcast is sent.
            handleChangeInternal(FAVORITE_STATE_CHANGED)
        }
    }

    private fun stopForegroundAndNotification() {
        // true -> remove the notification
        stopForeground(true)
        // The cancel also removes a notification that was posted through notify while out of the
        // foreground.
        notificationManager?.cancel(PlayingNotification.NOTIFICATION_ID)
        isForeground = false
    }

    fun openQueue(
        book: Book,
        playingQueue: List<Chapter>?,
        startPosition: Int = 0,
        startPlaying: Boolean = true
    ) {
        // Null, empty or out-of-range starts change nothing. For example, three chapters with
        // startPosition 3 return right away.
        if (playingQueue.isNullOrEmpty() || startPosition < 0 || startPosition >= playingQueue.size) {
            // nothing to do
            return
        }

        currentBook = book
        // Two separate copies, so later changes to the caller's list do not reach either queue.
        this.originalPlayingQueue = ArrayList(playingQueue)
        this.playingQueue = ArrayList(originalPlayingQueue)

        // Starting opens the chapter in a coroutine and plays it once prepared. Not starting opens
        // it now and only reports the play state.
        if (startPlaying) {
            playChapterAt(startPosition)
        } else {
            setPosition(startPosition)
        }
        // Send the public versions of the broadcasts
        notifyChange(META_CHANGED)
        notifyChange(QUEUE_CHANGED)
    }

    fun playChapterAt(position: Int) {
        // launch returns at once. The position changes and the chapter opens when the coroutine
        // runs on the main thread.
        serviceScope.launch {
            openTrackAndPrepareNextAt(position) {
                // Plays only if the chapter opened and auto-play has not been turned off.
                if (it && autoPlayAfterPrepared) {
                    play()
                }
            }
        }
    }

    fun playNextChapter(force: Boolean) {
        // On the last chapter there is no next position, so the call does nothing.
        getNextPosition(force)?.let { nextPosition ->
            playChapterAt(nextPosition)
        }
    }

    /**
     * Plays the previous chapter, or goes back to the start of the first one.
     */
    fun playPreviousChapter() {
        // Position 3 opens chapter 2. Position 0 or -1 seeks to the start of the current chapter
        // instead.
        if (position > 0) {
            playChapterAt(position - 1)
        } else {
            seek(0)
        }
    }

    fun toggleFavorite() {
        serviceScope.launch {
            // With no current book, nothing is toggled and nothing is sent.
            currentBook?.let {
                MusicUtil.toggleFavorite(it)
                sendBroadcast(Intent(FAVORITE_STATE_CHANGED))
            }
        }
    }

    val isCurrentFavorite: Boolean
        get() = currentBook?.let { PreferenceUtil.isBookFavorite(it) } ?: false

    /**
     * Stops playback and exit the service
     */
    fun quit() {
        // Pausing first sends the stopped play state before the notification is removed.
        pause()

        // true -> remove the notification
        stopForeground(true)
        isForeground = false
        notificationManager?.cancel(PlayingNotification.NOTIFICATION_ID)

        // Ends the started state; clients that are still bound keep the service alive.
        stopSelf()
    }

    fun getChapterDurationMillis(): Int {
        return playbackManager.chapterDurationMillis
    }

    fun getChapterProgressMillis(): Int {
        return playbackManager.chapterProgressMillis
    }

    fun setPosition(position: Int) {
        // Never plays; on success it only reports the play state. clearQueue calls this with -1,
        // which opens Chapter.emptyChapter.
        openTrackAndPrepareNextAt(position) {
            if (it) {
                notifyChange(PLAY_STATE_CHANGED)
            }
        }
    }

    fun setAutoPlayNextChapter(auto: Boolean) {
        autoPlayNextChapter = auto
        // META_CHANGED lets the notification and listeners pick up the new setting.
        notifyChange(META_CHANGED)
    }

    fun setIsTimerEnabled(enabled: Boolean) {
        isTimerEnabled = enabled
        notifyChange(META_CHANGED)
    }

    fun openTrackAndPrepareNextAt(position: Int, completion: (Boolean) -> Unit) {
        // The position is set before notifying, so META_CHANGED describes the chapter being
        // opened.
        this.position = position
        notifyChange(META_CHANGED)
        openCurrent(completion)
    }

    private fun notifyChange(what: String) {
        // Internal handling and the internal broadcast happen first, then the public sticky
        // broadcast.
        handleAndSendChangeInternal(what)
        sendPublicIntent(what)
    }

    fun sendPublicIntent(what: String) {
        // For example, the action co.bookplayer.metachanged is sent as
        // com.android.music.metachanged.
        val intent = Intent(what.replace(BOOK_PLAYER_PACKAGE_NAME, MUSIC_PACKAGE_NAME))
        // With no current chapter, the extras come from Chapter.emptyChapter.
        val chapter = getCurrentChapter()
        intent.putExtra("id", chapter.id)
        intent.putExtra("name", chapter.name)
        intent.putExtra("link", chapter.link)
        intent.putExtra("time", chapter.time)
        intent.putExtra("scrobbling_source", BOOK_PLAYER_PACKAGE_NAME)
        // Sticky, so a receiver registered later still gets the last state.
        sendStickyBroadcast(intent)
    }

    private fun handleChangeInternal(what: String) {
        when (what) {
            PLAY_STATE_CHANGED -> {
                // The session state is updated before the notification, which is then rebuilt with
                // the new playing flag.
                updateMediaSessionPlaybackState()
                playingNotification?.setPlaying(isPlaying)
                postNotification()
            }
            META_CHANGED -> {
                // Both the metadata and the favourite flag are refreshed, because a new chapter
                // can mean a new book.
                playingNotification?.updateMetadata(currentBook, getCurrentChapter()) {}
                playingNotification?.updateFavorite(isCurrentFavorite)
                postNotification()
            }
            FAVORITE_STATE_CHANGED -> {
                playingNotification?.updateFavorite(isCurrentFavorite)
                postNotification()
            }
            QUEUE_CHANGED -> {
                // A cleared queue takes the notification down.
                if (playingQueue.isEmpty()) stopForegroundAndNotification()
            }
        }
    }

    /**
     * In the foreground with the notification while playing; otherwise the notification stays,
     * out of the foreground. Nothing is posted while no chapter of the queue is current.
     */
    private fun postNotification() {
        // With position -1, or 5 in a five-chapter queue, nothing is posted.
        if (position !in playingQueue.indices) return
        val notification = playingNotification?.build() ?: return
        if (isPlaying) {
            // While playing, the notification keeps the service in the foreground.
            startForeground(PlayingNotification.NOTIFICATION_ID, notification)
            isForeground = true
        } else {
            if (isForeground) {
                // false keeps the notification on screen; notify then updates it in place.
                stopForeground(false)
                isForeground = false
            }
            notificationManager?.notify(PlayingNotification.NOTIFICATION_ID, notification)
        }
    }

    internal fun sendChangeInternal(what: String) {
        // Internal broadcasts carry only the action, with no chapter extras.
        sendBroadcast(Intent(what))
    }

    private fun handleAndSendChangeInternal(what: String) {
        handleChangeInternal(what)
        sendChangeInternal(what)
    }

    /**
     * When true, the next play() runs the META_CHANGED handling once and clears the flag.
     */
    private var notHandledMetaChangedForCurrentTrack = false

    internal fun openCurrent(completion: (Boolean) -> Unit) {
        // Seeks to the book's timePlayed before completion is called, so a play() inside
        // completion starts from the saved offset; the offset is used once, by the first chapter
        // that opens, so the chapters opened after the resumed one start at 0.
        playbackManager.setDataSource(getCurrentChapter(), false) { success ->
            // resume the book where it was left off
            if (success) currentBook?.let { book ->
                book.timePlayed?.let {
                    playback?.seek(it.toInt())
                    book.timePlayed = null
                }
            }
            // Called on failure too, with false, so callers can skip playing.
            completion(success)
        }
    }

    fun pause(force: Boolean = false) {
        // force is passed through; the play state is reported from the pause callback.
        playbackManager.pause(force) { notifyChange(PLAY_STATE_CHANGED) }
    }

    fun pauseForCastingAds() {
        pause(force = true)
        // After the forced pause, the next prepared chapter stays paused until play(force = true)
        // is called.
        autoPlayAfterPrepared = false
    }

    fun play(force: Boolean = false) {
        // A forced play turns auto-play back on for the chapters opened next.
        if (force) autoPlayAfterPrepared = true

        // The lambda reopens the current chapter through playChapterAt if playbackManager calls
        // it.
        playbackManager.play {
            playChapterAt(position)
        }

        if (notHandledMetaChangedForCurrentTrack) {
            handleChangeInternal(META_CHANGED)
            notHandledMetaChangedForCurrentTrack = false
        }

        // Sent on every call, even before playback has actually started.
        notifyChange(PLAY_STATE_CHANGED)
    }

    /**
     * Seek to the desired position
     *
     * @param millis the position to seek to
     * @return the actual position seeked to
     */
    @Synchronized
    fun seek(millis: Int): Int {
        // Any exception gives -1. throttledSeekHandler is told only about seeks that succeed.
        return try {
            val newPosition = playbackManager.seek(millis)
            throttledSeekHandler?.notifySeek()
            newPosition
        } catch (ignored: Exception) {
            -1
        }
    }

    fun seekBackward() {
        // 15 seconds back, floored at 0: 10000 ms becomes 0, and 40000 ms becomes 25000. This goes
        // straight to the playback, so throttledSeekHandler is not told.
        val new = max(getChapterProgressMillis() - 15000, 0)
        playbackManager.playback?.seek(new)
    }

    fun seekForward() {
        // 15 seconds ahead, capped at the chapter length: 95000 ms of 100000 becomes 100000.
        val new = min(getChapterProgressMillis() + 15000, getChapterDurationMillis())
        playbackManager.playback?.seek(new)
    }

    fun savePositionInTrack() {
        val sp = PreferenceManager.getDefaultSharedPreferences(this)
        // Stores only the progress within the chapter, under SAVED_POSITION_IN_TRACK, with nothing
        // that says which chapter.
        sp.edit { putInt(SAVED_POSITION_IN_TRACK, getChapterProgressMillis()) }
    }

    fun updateMediaSessionPlaybackState() {
        // The state reports the chapter progress and the speed from preferences, and the same
        // fixed actions every time.
        mediaSession?.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setActions(
                    MEDIA_SESSION_ACTIONS
                )
                .setState(
                    if (isPlaying) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED,
                    getChapterProgressMillis().toLong(), PreferenceUtil.playbackSpeed
                )
                .build()
        )
    }

    fun clearQueue() {
        currentBook = null
        playingQueue.clear()
        originalPlayingQueue.clear()
        // Position -1 leaves no current chapter, so no notification is posted.
        setPosition(-1)
        // The queue is now empty, so QUEUE_CHANGED takes the notification down.
        notifyChange(QUEUE_CHANGED)
    }

    private fun getChapterAt(position: Int): Chapter {
        // Guards against both -1 and indices past the end of the queue.
        return if (position >= 0 && position < playingQueue.size) {
            playingQueue[position]
        } else {
            Chapter.emptyChapter
        }
    }

    private val isLastChapter: Boolean
        get() = (getPosition() == playingQueue.size - 1)


    private fun getPosition(): Int {
        return position
    }

    private fun getNextPosition(force: Boolean): Int? {
        // For example, position 2 of 5 gives 3, and position 4 gives null.
        return if (isLastChapter) {
            null
        } else {
            position + 1
        }
    }

    fun restoreState(completion: () -> Unit = {}) {
        // completion runs on the main thread after the restore attempt has finished.
        serviceScope.launch {
            restoreQueuesAndPositionIfNecessary()
            completion()
        }
    }

    private suspend fun restoreQueuesAndPositionIfNecessary() {
        // Restores only once, and only while no queue has been opened.
        if (!queuesRestored && playingQueue.isEmpty()) {
            withContext(Dispatchers.IO) {
                // The early returns leave the queue empty, but queuesRestored is still set
                // afterwards.
                val lastPlayedBook = PreferenceUtil.lastPlayedBook ?: return@withContext
                val lastPlayedChapter = PreferenceUtil.getTimePlayed(lastPlayedBook)
                    ?: return@withContext
                // openCurrent seeks to this saved offset once the chapter opens, then clears it.
                lastPlayedBook.timePlayed = lastPlayedChapter.second.toLong()

                if (lastPlayedBook.chapters.isNullOrEmpty()) {
                    return@withContext
                }
                // A saved chapter that the book no longer lists restores its first chapter.
                val index = lastPlayedBook.chapters?.indexOf(lastPlayedChapter.first)
                    ?.takeIf { it >= 0 } ?: 0

                // The queue, the position and the player are set on the main thread, where they
                // are used; only the index is set, and the chapter is opened once.
                withContext(Dispatchers.Main) {
                    currentBook = lastPlayedBook
                    originalPlayingQueue = ArrayList(lastPlayedBook.chapters ?: emptyList())
                    playingQueue = ArrayList(lastPlayedBook.chapters ?: emptyList())
                    position = index
                    // The opened chapter is only reported through the internal META_CHANGED
                    // broadcast; nothing plays.
                    openCurrent {
                        sendChangeInternal(META_CHANGED)
                    }
                }
                // Sent from the IO context after the main block has returned.
                sendChangeInternal(QUEUE_CHANGED)
            }
            queuesRestored = true
        }
    }

    private fun setupMediaSession() {
        val mediaButtonReceiverComponentName = ComponentName(
            applicationContext,
            MediaButtonIntentReceiver::class.java
        )
        val mediaButtonIntent = Intent(Intent.ACTION_MEDIA_BUTTON)
        mediaButtonIntent.component = mediaButtonReceiverComponentName
        // FLAG_IMMUTABLE is set on Marshmallow and later, and no flags before that.
        val mediaButtonReceiverPendingIntent = PendingIntent.getBroadcast(
            applicationContext, 0, mediaButtonIntent,
            if (VersionUtils.hasMarshmallow()) PendingIntent.FLAG_IMMUTABLE else 0
        )
        mediaSession = MediaSessionCompat(
            this,
            "com.ixlefen.bookplayer",
            mediaButtonReceiverComponentName,
            mediaButtonReceiverPendingIntent
        )
        // Transport controls from the session go to MediaSessionCallback, which is given this
        // service.
        mediaSession?.setCallback(MediaSessionCallback(this))
        mediaSession?.isActive = true
        mediaSession?.setMediaButtonReceiver(mediaButtonReceiverPendingIntent)
    }

    private fun acquireWakeLock() {
        // The lock times out after 30000 ms if it is not released first.
        wakeLock?.acquire(30000)
    }

    private fun releaseWakeLock() {
        // Releases only while held, because the timed acquire may already have run out.
        if (wakeLock!!.isHeld) {
            wakeLock?.release()
        }
    }

    inner class MusicBinder : Binder() {
        /**
         * Gives bound clients direct access to this service's public members.
         */
        val service: MusicService
            get() = this@MusicService
    }

    companion object {

        /**
         * sendPublicIntent swaps this prefix in action names for MUSIC_PACKAGE_NAME.
         */
        const val BOOK_PLAYER_PACKAGE_NAME = "co.bookplayer"
        const val MUSIC_PACKAGE_NAME = "com.android.music"

        const val PLAY_STATE_CHANGED = "$BOOK_PLAYER_PACKAGE_NAME.playstatechanged"
        const val PREPARE_STATE_CHANGED = "$BOOK_PLAYER_PACKAGE_NAME.preparestatechanged"
        const val FAVORITE_STATE_CHANGED = "$BOOK_PLAYER_PACKAGE_NAME.favoritestatechanged"
        const val META_CHANGED = "$BOOK_PLAYER_PACKAGE_NAME.metachanged"
        const val QUEUE_CHANGED = "$BOOK_PLAYER_PACKAGE_NAME.queuechanged"
        const val MEDIA_STORE_CHANGED = "$BOOK_PLAYER_PACKAGE_NAME.mediastorechanged"
        const val SHUFFLE_MODE_CHANGED = "$BOOK_PLAYER_PACKAGE_NAME.shufflemodechanged"
        const val REPEAT_MODE_CHANGED = "$BOOK_PLAYER_PACKAGE_NAME.repeatmodechanged"

        /**
         * The preference key under which savePositionInTrack stores the chapter progress.
         */
        const val SAVED_POSITION_IN_TRACK = "POSITION_IN_TRACK"

        /**
         * The media browser root, whose children are the playing queue.
         */
        const val MEDIA_ROOT_ID = "__ROOT__"

        // Package constants
        const val ACTION_TOGGLE_PAUSE = "$BOOK_PLAYER_PACKAGE_NAME.togglepause"
        const val ACTION_PLAY = "$BOOK_PLAYER_PACKAGE_NAME.play"
        const val ACTION_PLAY_PLAYLIST = "$BOOK_PLAYER_PACKAGE_NAME.play.playlist"
        const val ACTION_PAUSE = "$BOOK_PLAYER_PACKAGE_NAME.pause"
        const val ACTION_STOP = "$BOOK_PLAYER_PACKAGE_NAME.stop"
        const val ACTION_SKIP = "$BOOK_PLAYER_PACKAGE_NAME.skip"
        const val ACTION_REWIND = "$BOOK_PLAYER_PACKAGE_NAME.rewind"
        const val ACTION_QUIT = "$BOOK_PLAYER_PACKAGE_NAME.quitservice"
        const val ACTION_PENDING_QUIT = "$BOOK_PLAYER_PACKAGE_NAME.pendingquitservice"
        const val TOGGLE_FAVORITE = "$BOOK_PLAYER_PACKAGE_NAME.togglefavorite"
        const val TOGGLE_SHUFFLE = "$BOOK_PLAYER_PACKAGE_NAME.toggleshuffle"
        const val CYCLE_REPEAT = "$BOOK_PLAYER_PACKAGE_NAME.cyclerepeat"

        /**
         * A bitmask sent with every playback state, listing the transport actions that session
         * controllers may offer.
         */
        private const val MEDIA_SESSION_ACTIONS =
            (PlaybackStateCompat.ACTION_PLAY
                    or PlaybackStateCompat.ACTION_PAUSE
                    or PlaybackStateCompat.ACTION_PLAY_PAUSE
                    or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                    or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                    or PlaybackStateCompat.ACTION_SEEK_TO
                    or PlaybackStateCompat.ACTION_STOP)
    }
}
