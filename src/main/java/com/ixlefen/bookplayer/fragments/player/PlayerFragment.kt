/*
 * Shows the full-screen player for the current book, with title, author, cover, a seek bar with
 * elapsed and total time, playback buttons, favorite and timer toggles, a chapter button and a
 * playback-speed slider. Clicks go through a single onClick and call MusicPlayerRemote,
 * PreferenceUtil or a bottom sheet. Service events from the base class each refresh the matching
 * part of the view, and onServiceConnected refreshes all of them. While resumed, a progress helper
 * feeds the seek bar and the time labels. The speed slider writes its value straight to
 * PreferenceUtil.playbackSpeed.
 */
package com.ixlefen.bookplayer.fragments.player

import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.fragment.app.activityViewModels
import com.ixlefen.bookplayer.R
import com.ixlefen.bookplayer.activity.MainActivity
import com.ixlefen.bookplayer.databinding.FragmentPlayerBinding
import com.ixlefen.bookplayer.extensions.showCover
import com.ixlefen.bookplayer.extensions.toDurationText
import com.ixlefen.bookplayer.fragments.MainViewModel
import com.ixlefen.bookplayer.fragments.base.BookPlayerServiceFragment
import com.ixlefen.bookplayer.fragments.chapters.ChaptersBottomSheetDialogFragment
import com.ixlefen.bookplayer.fragments.timer.TimerBottomSheetFragment
import com.ixlefen.bookplayer.helper.MusicPlayerRemote
import com.ixlefen.bookplayer.helper.MusicProgressViewUpdateHelper
import com.ixlefen.bookplayer.models.Book
import com.ixlefen.bookplayer.util.PreferenceUtil

class PlayerFragment : BookPlayerServiceFragment(R.layout.fragment_player),
    MusicProgressViewUpdateHelper.Callback, View.OnClickListener {

    private var _binding: FragmentPlayerBinding? = null
    /**
     * Throws if read before onViewCreated binds the view or after it is cleared; all update
     * methods go through it.
     */
    private val binding get() = _binding!!

    private lateinit var progressViewUpdateHelper: MusicProgressViewUpdateHelper

    /**
     * Obtained from the host activity, so it is the same instance its other fragments get.
     */
    private val mainViewModel: MainViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        progressViewUpdateHelper = MusicProgressViewUpdateHelper(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = FragmentPlayerBinding.bind(view)

        binding.backButton.setOnClickListener(this)
        binding.shareButton.setOnClickListener(this)
        binding.favoriteButton.setOnClickListener(this)
        binding.goBackwardButton.setOnClickListener(this)
        binding.playButton.setOnClickListener(this)
        binding.goForwardButton.setOnClickListener(this)
        binding.timerButton.setOnClickListener(this)
        binding.chaptersButton.setOnClickListener(this)
        binding.speedButton.setOnClickListener(this)

        // Only drags by the user seek. The position returned by seekTo is written back so the
        // thumb shows where playback actually landed. Setting progress from code fires this
        // callback again with isFromUser false, so it does not loop.
        binding.seekbar.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, isFromUser: Boolean) {
                if (isFromUser) {
                    val pos = MusicPlayerRemote.seekTo(progress)
                    seekBar?.progress = pos
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        setupSpeedControl()
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            // Casts the host to MainActivity, so this throws under any other activity.
            R.id.back_button -> (serviceActivity as MainActivity).collapsePanel()
            R.id.favorite_button -> toggleFavorite(MusicPlayerRemote.currentBook)
            R.id.play_button -> MusicPlayerRemote.togglePlaying()
            R.id.go_backward_button -> MusicPlayerRemote.seekBackward()
            R.id.go_forward_button -> MusicPlayerRemote.seekForward()
            R.id.chapters_button -> {
                // Without an attached activity, the `?: return` drops the click.
                ChaptersBottomSheetDialogFragment.showChapters(MusicPlayerRemote.currentBook, activity?.supportFragmentManager ?: return)
            }
            R.id.speed_button -> {
                // Shows or hides the speed panel, which setupSpeedControl starts as GONE.
                binding.speedControl.visibility = if (binding.speedControl.visibility == View.GONE) View.VISIBLE else View.GONE
            }
            else -> if (view?.id == binding.timerButton.id) showTimer()
        }
    }

    /**
     * Max is set before progress so the position is clamped against the new total. Both labels are
     * formatted from the same values by toDurationText.
     */
    override fun onUpdateProgressViews(progress: Int, total: Int) {
        binding.seekbar.max = total
        binding.seekbar.progress = progress
        binding.currentTimeTextView.text = progress.toDurationText()
        binding.durationTextView.text = total.toDurationText()
    }

    override fun onResume() {
        super.onResume()
        progressViewUpdateHelper.start()
    }

    override fun onPause() {
        super.onPause()
        progressViewUpdateHelper.stop()
    }

    /**
     * Rebuilds every part of the view from the current service state.
     */
    override fun onServiceConnected() {
        super.onServiceConnected()
        updateLoading()
        updateContent()
        updateIsFavoriteBook()
        updatePlayButton()
        updateIsTimerEnabled()
    }

    override fun onPrepareStateChanged() {
        super.onPrepareStateChanged()
        updateLoading()
    }

    override fun onPlayingMetaChanged() {
        super.onPlayingMetaChanged()
        updateContent()
        updateIsFavoriteBook()
        // The timer icon is refreshed here too, as the service reports a timer change as a meta
        // change.
        updateIsTimerEnabled()
    }

    override fun onFavoriteStateChanged() {
        super.onFavoriteStateChanged()
        updateIsFavoriteBook()
    }

    override fun onPlayStateChanged() {
        super.onPlayStateChanged()
        updatePlayButton()
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout, so the spinner and the
     * button swap without the layout shifting.
     */
    private fun updateLoading() {
        if (MusicPlayerRemote.isPreparing()) {
            binding.playButton.visibility = View.INVISIBLE
            binding.progressBar.visibility = View.VISIBLE
        } else {
            binding.playButton.visibility = View.VISIBLE
            binding.progressBar.visibility = View.INVISIBLE
        }
    }

    private fun updatePlayButton() {
        if (MusicPlayerRemote.isPlaying()) {
            binding.playButton.setImageResource(R.drawable.ic_pause_circle)
        } else {
            binding.playButton.setImageResource(R.drawable.ic_play_circle_fill)
        }
    }

    private fun updateContent() {
        val book = MusicPlayerRemote.currentBook
        binding.titleTextView.text = book.name
        binding.nameTextView.text = book.name
        binding.authorTextView.text = book.author.name
        binding.imageView.showCover(book.image)

        // The position is zero-based, so it is shown plus one. For example, position 0 fills
        // chapter_index with "1".
        val index = MusicPlayerRemote.position
        binding.chaptersButton.text = getString(R.string.chapter_index, (index + 1).toString())
    }

    /**
     * The slider ranges from 0.5 to 2.0 and starts at the stored speed. Only changes made by the
     * user are saved, so setting the value here does not write back to preferences.
     */
    private fun setupSpeedControl() {
        binding.speedControl.visibility = View.GONE
        with(binding.slider) {
            valueFrom = 0.5f
            valueTo = 2.0f
            value = PreferenceUtil.playbackSpeed
            addOnChangeListener { _, value, fromUser ->
                if (fromUser) {
                    PreferenceUtil.playbackSpeed = value
                }
            }
        }
    }

    /**
     * The filled moon icon means a timer is on, and the outline icon means it is off.
     */
    private fun updateIsTimerEnabled() {
        if (MusicPlayerRemote.isTimerEnabled()) {
            binding.timerButton.setImageResource(R.drawable.moon_zzz_fill)
        } else {
            binding.timerButton.setImageResource(R.drawable.ic_moon_zzz)
        }
    }

    /**
     * Favorite state is read from PreferenceUtil on each call, not cached in the fragment.
     */
    private fun updateIsFavoriteBook() {
        if (PreferenceUtil.isBookFavorite(MusicPlayerRemote.currentBook)) {
            binding.favoriteButton.setImageResource(R.drawable.ic_heart_fill)
        } else {
            binding.favoriteButton.setImageResource(R.drawable.ic_heart)
        }
    }

    /**
     * The icon is refreshed right after toggling instead of waiting for onFavoriteStateChanged.
     */
    private fun toggleFavorite(book: Book) {
        PreferenceUtil.toggleFavorite(book)
        updateIsFavoriteBook()
    }

    private fun showTimer() {
        // Shows a new timer sheet under a fixed tag. Without an activity, it returns without
        // showing anything.
        TimerBottomSheetFragment().show(activity?.supportFragmentManager ?: return, "TimerBottomSheetFragment")
    }
}
