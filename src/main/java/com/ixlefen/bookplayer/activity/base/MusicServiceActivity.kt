/*
 * Binds to the music service for the activity's lifetime and relays service events to registered
 * listeners. onCreate binds; when the connection comes up, a broadcast receiver is registered for
 * the service's state actions, and each action it handles calls one of this class's callbacks.
 * Every callback forwards to all listeners in insertion order, and play-state and metadata changes
 * also update history afterwards. onDestroy unbinds and unregisters the receiver if it is still
 * registered.
 */
package com.ixlefen.bookplayer.activity.base

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import androidx.appcompat.app.AppCompatActivity
import com.ixlefen.bookplayer.fragments.MainViewModel
import com.ixlefen.bookplayer.helper.MusicPlayerRemote
import com.ixlefen.bookplayer.interfaces.BookPlayerServiceEventListener
import com.ixlefen.bookplayer.service.MusicService
import com.ixlefen.bookplayer.util.MusicUtil
import java.lang.ref.WeakReference
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class MusicServiceActivity : AppCompatActivity(), BookPlayerServiceEventListener {

  /**
   * Returned by bindToService and handed back unchanged in onDestroy to unbind.
   */
  private var serviceToken: MusicPlayerRemote.ServiceToken? = null
  /**
   * Tracks registration so the receiver is registered once and unregistered at most once;
   * unregistering a receiver that is not registered throws IllegalArgumentException.
   */
  private var receiverRegistered = false
  private var stateReceiver: StateReceiver? = null

  /**
   * An ArrayList, so adding the same listener twice makes it receive each event twice, and remove
   * drops only the first match.
   */
  private val mBookPlayerServiceEventListeners: ArrayList<BookPlayerServiceEventListener>
      = ArrayList()
  protected val mainViewModel by viewModel<MainViewModel>()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Both connection callbacks route into this activity's own overrides, which register or
    // unregister the receiver and notify listeners.
    serviceToken = MusicPlayerRemote.bindToService(this, object : ServiceConnection {
      override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        this@MusicServiceActivity.onServiceConnected()
      }

      override fun onServiceDisconnected(name: ComponentName?) {
        this@MusicServiceActivity.onServiceDisconnected()
      }
    })
  }

  override fun onDestroy() {
    super.onDestroy()
    MusicPlayerRemote.unbindFromService(serviceToken)
    // The receiver is still registered here if the service was never disconnected before the
    // activity was destroyed.
    if (receiverRegistered) {
      unregisterReceiver(stateReceiver)
      receiverRegistered = false
    }
  }

  fun addBookPlayerServiceEventListener(listener: BookPlayerServiceEventListener?) {
    // A null listener is ignored rather than stored.
    listener?.let { mBookPlayerServiceEventListeners.add(it) }
  }

  fun removeBookPlayerServiceEventListener(listener: BookPlayerServiceEventListener?) {
    listener?.let { mBookPlayerServiceEventListeners.remove(it) }
  }

  override fun onServiceConnected() {
    // Guards against registering a second receiver if the service connects again while one is
    // registered.
    if (!receiverRegistered) {
      stateReceiver = StateReceiver(this)
      val filter = IntentFilter()
      filter.addAction(MusicService.PREPARE_STATE_CHANGED)
      filter.addAction(MusicService.PLAY_STATE_CHANGED)
      filter.addAction(MusicService.SHUFFLE_MODE_CHANGED)
      filter.addAction(MusicService.REPEAT_MODE_CHANGED)
      filter.addAction(MusicService.META_CHANGED)
      filter.addAction(MusicService.QUEUE_CHANGED)
      filter.addAction(MusicService.MEDIA_STORE_CHANGED)
      filter.addAction(MusicService.FAVORITE_STATE_CHANGED)

      registerReceiver(stateReceiver, filter)
      receiverRegistered = true
    }

    // Listeners are told of the connection on every connect, even when the receiver was already
    // registered.
    for (listener in mBookPlayerServiceEventListeners) {
      listener.onServiceConnected()
    }
  }

  override fun onServiceDisconnected() {
    // Stops state broadcasts first, so listeners notified below receive no further events until
    // the next connect.
    if (receiverRegistered) {
      unregisterReceiver(stateReceiver)
      receiverRegistered = false
    }
    for (listener in mBookPlayerServiceEventListeners) {
      listener.onServiceDisconnected()
    }
  }

  override fun onPlayStateChanged() {
    for (listener in mBookPlayerServiceEventListeners) {
      listener.onPlayStateChanged()
    }
    // History is updated only after every listener has handled the change.
    MusicUtil.updateHistory()
  }

  override fun onPlayingMetaChanged() {
    for (listener in mBookPlayerServiceEventListeners) {
      listener.onPlayingMetaChanged()
    }
    MusicUtil.updateHistory()
  }

  override fun onQueueChanged() {
    for (listener in mBookPlayerServiceEventListeners) {
      listener.onQueueChanged()
    }
  }

  override fun onFavoriteStateChanged() {
    for (listener in mBookPlayerServiceEventListeners) {
      listener.onFavoriteStateChanged()
    }
  }

  override fun onPrepareStateChanged() {
    for (listener in mBookPlayerServiceEventListeners) {
      listener.onPrepareStateChanged()
    }
  }

  // Holds the activity weakly so a pending broadcast does not keep it alive
  private class StateReceiver(activity: MusicServiceActivity) : BroadcastReceiver() {
    private val reference = WeakReference(activity)
    override fun onReceive(context: Context, intent: Intent) {
      val action = intent.action
      // Null once the activity has been garbage collected, in which case the broadcast is dropped.
      val activity = reference.get()
      // Actions with no matching branch, or an intent without an action, fall through and do
      // nothing.
      if (activity != null && action != null) when(action) {
        MusicService.FAVORITE_STATE_CHANGED -> activity.onFavoriteStateChanged()
        MusicService.PREPARE_STATE_CHANGED -> activity.onPrepareStateChanged()
        MusicService.PLAY_STATE_CHANGED -> activity.onPlayStateChanged()
        MusicService.META_CHANGED -> activity.onPlayingMetaChanged()
        MusicService.QUEUE_CHANGED -> activity.onQueueChanged()
      }
    }
  }
}
