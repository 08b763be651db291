/*
 * Shows a compact playback bar for the current book, with cover, name, author, a thin progress
 * indicator, a play/pause button and a close button. Each service event from the base class
 * refreshes one part of the view: prepare state, metadata or play state. A progress helper is
 * started in onResume and stopped in onPause, and while it runs it pushes position and total into
 * the indicator. The update methods all read through `binding`, so they rely on a view being bound
 * between onViewCreated and onDestroy.
 */
package com.ixlefen.bookplayer.fragments.player

import android.os.Bundle
import android.view.View
import com.ixlefen.bookplayer.R
import com.ixlefen.bookplayer.databinding.FragmentMiniPlayerBinding
import com.ixlefen.bookplayer.extensions.showCover
import com.ixlefen.bookplayer.fragments.base.BookPlayerServiceFragment
import com.ixlefen.bookplayer.helper.MusicPlayerRemote
import com.ixlefen.bookplayer.helper.MusicProgressViewUpdateHelper
import com.ixlefen.bookplayer.util.MusicUtil

class MiniPlayerFragment : BookPlayerServiceFragment(R.layout.fragment_mini_player),
    MusicProgressViewUpdateHelper.Callback, View.OnClickListener {

    private var _binding: FragmentMiniPlayerBinding? = null
    /**
     * Non-null accessor that throws if used before onViewCreated binds the view or after onDestroy
     * clears it.
     */
    private val binding get() = _binding!!

    private lateinit var progressViewUpdateHelper: MusicProgressViewUpdateHelper

    companion object {
        @JvmStatic
        fun newInstance() = MiniPlayerFragment().apply {
            arguments = Bundle()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per fragment instance, before any view exists, so onResume can start it
        // without a check; it reports back through onUpdateProgressViews.
        progressViewUpdateHelper = MusicProgressViewUpdateHelper(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentMiniPlayerBinding.bind(view)
        binding.playButton.setOnClickListener(this)
        binding.closeButton.setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    /**
     * Max is set before progress so the new position is measured against the new total, not the
     * previous one.
     */
    override fun onUpdateProgressViews(progress: Int, total: Int) {
        binding.progressIndicator.max = total
        binding.progressIndicator.progress = progress
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.playButton -> MusicPlayerRemote.togglePlaying()
            R.id.closeButton -> {
                // Close records history through MusicUtil first, then clears the playback queue.
                MusicUtil.updateHistory()
                MusicPlayerRemote.clearQueue()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Progress callbacks arrive only between onResume and onPause.
        progressViewUpdateHelper.start()
    }

    override fun onPause() {
        super.onPause()
        progressViewUpdateHelper.stop()
    }

    /**
     * Refreshes every part of the view at once, because each event handler below covers only one
     * part.
     */
    override fun onServiceConnected() {
        super.onServiceConnected()
        updateLoading()
        updateContent()
        updatePlayPauseDrawableState()
    }

    override fun onQueueChanged() {
        super.onQueueChanged()
    }

    override fun onPrepareStateChanged() {
        updateLoading()
    }

    override fun onPlayingMetaChanged() {
        updateContent()
    }

    override fun onPlayStateChanged() {
        updatePlayPauseDrawableState()
    }

    /**
     * While preparing, the indicator is reset to 0 and a spinner replaces the play button.
     * Afterwards the button returns, and the indicator is left for the progress helper to fill.
     */
    private fun updateLoading() {
        if (MusicPlayerRemote.isPreparing()) {
            binding.progressIndicator.progress = 0
            binding.playButton.visibility = View.GONE
            binding.progressBar.visibility = View.VISIBLE
        } else {
            binding.playButton.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
        }
    }

    private fun updateContent() {
        val book = MusicPlayerRemote.currentBook
        binding.nameTextView.text = book.name
        binding.authorTextView.text = book.author.name
        binding.imageView.showCover(book.image)
    }

    private fun updatePlayPauseDrawableState() {
        if (MusicPlayerRemote.isPlaying()) {
            binding.playButton.setImageResource(R.drawable.ic_pause_circle)
        } else {
            binding.playButton.setImageResource(R.drawable.ic_play_circle_fill)
        }
    }
}
