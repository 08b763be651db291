/*
 * Full-screen fragment base with the same host contract as the bottom-sheet base: the host must be
 * a MusicServiceActivity, and the fragment is a playback-event listener from onViewCreated until
 * onDestroy. Here the layout id goes to the Fragment constructor, which inflates it. The class
 * also offers shared fade navigation options to its subclasses.
 */
package com.ixlefen.bookplayer.fragments.base

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.navOptions
import com.ixlefen.bookplayer.activity.base.MusicServiceActivity
import com.ixlefen.bookplayer.interfaces.BookPlayerServiceEventListener

open class BookPlayerServiceFragment(@LayoutRes contentLayoutId: Int) :
    Fragment(contentLayoutId), BookPlayerServiceEventListener {

    /**
     * Readable from outside for calls into the host; only onAttach assigns it.
     */
    var serviceActivity: MusicServiceActivity? = null
        private set

    /**
     * Built once on first access. The fade_in/fade_out pairs animate both forward navigation and
     * pops, and launchSingleTop = false lets a navigation to the current destination add another
     * copy of it.
     */
    val navOptions: NavOptions by lazy {
        navOptions {
            launchSingleTop = false
            anim {
                enter = android.R.anim.fade_in
                exit = android.R.anim.fade_out
                popEnter = android.R.anim.fade_in
                popExit = android.R.anim.fade_out
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            serviceActivity = context as MusicServiceActivity
        } catch (e: ClassCastException) {
            throw RuntimeException(
                context::class.java.simpleName + " must be an " +
                        "instance of MusicServiceActivity"
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        serviceActivity?.addBookPlayerServiceEventListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        serviceActivity?.removeBookPlayerServiceEventListener(this)
    }

    override fun onServiceConnected() {}

    override fun onServiceDisconnected() {}

    override fun onPlayingMetaChanged() {}

    override fun onPlayStateChanged() {}

    override fun onQueueChanged() {}

    override fun onPrepareStateChanged() {}

    override fun onFavoriteStateChanged() {}
}
