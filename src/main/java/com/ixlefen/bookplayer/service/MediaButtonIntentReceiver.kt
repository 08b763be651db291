/*
 * Handles each media button broadcast: it reads the KeyEvent extra, keeps only key-down presses,
 * maps the key code to a MusicService action and starts the service with it.
 */
package com.ixlefen.bookplayer.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import com.ixlefen.bookplayer.extensions.parcelable

/**
 * Turns a media button press (the key-down event) into the matching MusicService action, sent with
 * startService. Other keys and key-up events are ignored.
 */
class MediaButtonIntentReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_MEDIA_BUTTON) return
        // Without a key event extra there is nothing to act on.
        val event = intent.parcelable<KeyEvent>(Intent.EXTRA_KEY_EVENT) ?: return
        // Acting only on key-down keeps one press, which sends both down and up, from firing
        // twice.
        if (event.action != KeyEvent.ACTION_DOWN) return

        val command = when (event.keyCode) {
            KeyEvent.KEYCODE_MEDIA_PLAY -> MusicService.ACTION_PLAY
            KeyEvent.KEYCODE_MEDIA_PAUSE -> MusicService.ACTION_PAUSE
            // A headset hook click toggles like play/pause.
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_HEADSETHOOK -> MusicService.ACTION_TOGGLE_PAUSE
            KeyEvent.KEYCODE_MEDIA_NEXT -> MusicService.ACTION_SKIP
            KeyEvent.KEYCODE_MEDIA_PREVIOUS -> MusicService.ACTION_REWIND
            KeyEvent.KEYCODE_MEDIA_STOP -> MusicService.ACTION_STOP
            else -> return
        }
        context.startService(Intent(context, MusicService::class.java).setAction(command))
    }
}
