/*
 * Bottom-sheet dialog base that inflates the layout passed to its constructor and listens to
 * playback-service events from its host activity. onAttach keeps the host as a
 * MusicServiceActivity. onViewCreated adds the sheet as a listener on that host, and onDestroy
 * removes it again, so events arrive from view creation until destruction.
 */
package com.ixlefen.bookplayer.fragments.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixlefen.bookplayer.activity.base.MusicServiceActivity
import com.ixlefen.bookplayer.interfaces.BookPlayerServiceEventListener

abstract class BookPlayerServiceBottomSheetDialogFragment(@LayoutRes private val layout: Int) :
    BottomSheetDialogFragment(), BookPlayerServiceEventListener {

    /**
     * Set in onAttach; while it is null, the safe calls below do nothing.
     */
    private var serviceActivity: MusicServiceActivity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Any other host makes this cast throw, and the error is rethrown with the host's
            // class name.
            serviceActivity = context as MusicServiceActivity
        } catch (e: ClassCastException) {
            throw RuntimeException(
                context::class.java.simpleName + " must be an " +
                        "instance of MusicServiceActivity"
            )
        }
    }

    /**
     * material 1.4.0's BottomSheetDialogFragment takes no layout, so the sheet inflates it here.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        serviceActivity?.addBookPlayerServiceEventListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        serviceActivity?.removeBookPlayerServiceEventListener(this)
    }

    /**
     * Empty defaults for every event, so a subclass overrides only the events it handles.
     */
    override fun onServiceConnected() {}

    override fun onServiceDisconnected() {}

    override fun onPlayingMetaChanged() {}

    override fun onPlayStateChanged() {}

    override fun onQueueChanged() {}

    override fun onPrepareStateChanged() {}

    override fun onFavoriteStateChanged() {}
}
