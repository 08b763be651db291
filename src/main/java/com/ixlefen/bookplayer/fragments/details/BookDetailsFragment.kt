/*
 * Shows one audiobook's cover, title, author, reader and description, and lets the user start or
 * continue listening, open its chapter list, or browse other books by the same author or reader.
 * The book arrives in the fragment arguments and is handed to a Koin-supplied view model, which
 * loads its details once in onCreate. Buttons stay disabled while chapters load, then are enabled
 * once loading ends. The play button's label comes from the view model's listening history, and it
 * is refreshed when this book's saved preferences change. The play action checks the shared
 * MusicPlayerRemote queue before deciding whether to resume or build a new queue. The bottom
 * margin is set from the ad height, plus the mini player height when a queue exists.
 */
package com.ixlefen.bookplayer.fragments.details

import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.doOnPreDraw
import androidx.navigation.fragment.findNavController
import com.google.android.material.transition.MaterialSharedAxis
import com.squareup.picasso.Picasso
import com.ixlefen.bookplayer.R
import com.ixlefen.bookplayer.databinding.FragmentBookDetailsBinding
import com.ixlefen.bookplayer.fragments.MainActivityFragment
import com.ixlefen.bookplayer.fragments.chapters.ChaptersBottomSheetDialogFragment
import com.ixlefen.bookplayer.helper.MusicPlayerRemote
import com.ixlefen.bookplayer.util.PreferenceUtil
import com.ixlefen.bookplayer.util.logD
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class BookDetailsFragment : MainActivityFragment(R.layout.fragment_book_details), View.OnClickListener {

    /**
     * The "book" argument is read as a plain Parcelable and becomes the view model's construction
     * parameter. API 33 and later use the typed getParcelable, and earlier versions use the
     * deprecated form. A missing argument is passed on as null.
     */
    private val viewModel by viewModel<BookDetailsViewModel> {
        val book = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("book", Parcelable::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable<Parcelable>("book")
        }
        parametersOf(book)
    }

    private var _binding: FragmentBookDetailsBinding? = null
    /**
     * Only valid between onViewCreated and onDestroy, because _binding is null outside that window
     * and the !! throws.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Loading starts here rather than in onViewCreated, so it runs once per fragment instance
        // and not again each time the view is recreated.
        viewModel.loadBookDetails()

        enterTransition = MaterialSharedAxis(MaterialSharedAxis.Y, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.Y, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentBookDetailsBinding.bind(view)

        // The shared-axis enter animation waits for the first pre-draw, so the bound views are
        // measured before it runs.
        postponeEnterTransition()
        view.doOnPreDraw {
            startPostponedEnterTransition()
        }

        binding.playButton.setOnClickListener(this)
        binding.chaptersButton.setOnClickListener(this)

        binding.authorTextView.setOnClickListener(this)
        binding.readerTextView.setOnClickListener(this)

        showBookDetails()

        // Each emission rebinds the details and the play label, since finishing the load can
        // change both the book and its history state.
        viewModel.loadingChapters.observe(viewLifecycleOwner) { loading ->
            showBookDetails()
            updatePlayButton()
            if (loading) {
                binding.playButton.isEnabled = false

                binding.chaptersButton.isEnabled = false
                binding.chaptersButton.alpha = 0.5f
                binding.progressBar.visibility = View.VISIBLE
            } else {
                binding.playButton.isEnabled = true

                binding.chaptersButton.isEnabled = true
                binding.chaptersButton.alpha = 1f
                binding.progressBar.visibility = View.GONE
            }
        }

        mainViewModel.adViewSize.observe(viewLifecycleOwner) { adHeight ->
            setupBottomMargin(adHeight)
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        super.onSharedPreferenceChanged(sharedPreferences, key)

        logD(key)
        // Either the book's last-chapter key or the time-played key for the current chapter can
        // change whether the book counts as in history, so both refresh the button.
        if (key == PreferenceUtil.lastChapterOfBookKey(viewModel.book)) {
            updatePlayButton()
        } else if (key ==
            PreferenceUtil.timePlayedKey(viewModel.book, MusicPlayerRemote.currentChapter)) {
            updatePlayButton()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            binding.playButton.id -> {
                mainActivity.expandPanel()

                // When this book is already loaded in the player, playback only resumes if it is
                // paused, and the queue is left untouched.
                if (MusicPlayerRemote.isPlaying(viewModel.book)) {
                    if (!MusicPlayerRemote.isPlaying()) {
                        MusicPlayerRemote.togglePlaying()
                    }
                    return
                }

                // With saved history, timePlayed is copied onto the book before the queue opens,
                // so playback starts at the saved position. If the chapter list is null, the queue
                // holds only the saved chapter.
                viewModel.localHistory()?.let { (chapter, timePlayed) ->
                    viewModel.book.timePlayed = timePlayed.toLong()

                    if (!MusicPlayerRemote.isPlaying(viewModel.book, chapter)) {
                        val chapters = viewModel.book.chapters ?: listOf(chapter)
                        val index = chapters.indexOfFirst { it.id == chapter.id }
                        MusicPlayerRemote.openQueue(viewModel.book, chapters, index, true)
                    } else if (!MusicPlayerRemote.isPlaying()){
                        MusicPlayerRemote.resumePlaying()
                    }
                } ?: run {
                    // With no history, playback starts at chapter index 0. If chapters are not
                    // loaded yet, nothing is queued.
                    viewModel.book.chapters?.let {
                        MusicPlayerRemote.openQueue(viewModel.book, it, 0, true)
                    }
                }
            }
            R.id.chaptersButton -> {
                showChapters()
            }
            binding.authorTextView.id -> {
                logD("select author ${binding.authorTextView.text}")
                findNavController().navigate(R.id.authorBooksFragment, bundleOf("author" to
                        viewModel.book.author))
            }
            binding.readerTextView.id -> {
                logD("select reader ${binding.readerTextView.text}")
                findNavController().navigate(R.id.readerBooksFragment, bundleOf("reader" to
                        viewModel.book.reader))
            }
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.share, menu)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    /**
     * A queue change can show or hide the mini player, so the margin is recomputed using the last
     * known ad height, or 0 if none has been reported.
     */
    override fun onQueueChanged() {
        super.onQueueChanged()
        val adHeight = mainViewModel.adViewSize.value ?: 0
        setupBottomMargin(adHeight)
    }

    private fun showBookDetails() {
        viewModel.book.apply {
            Picasso.get().load(image).into(binding.imageView)
            binding.nameTextView.text = name

            binding.authorTextView.text = author.name

            binding.readerTextView.text = reader.name

            binding.summaryTextView.text = description
        }
    }

    private fun setupBottomMargin(adHeight: Int) {
        val marginLayoutParams = binding.contentLayout.layoutParams
                as ViewGroup.MarginLayoutParams
        // For example, a 50px ad with a 64px mini player and a non-empty queue gives 114. With an
        // empty queue the margin is just 50.
        val margin =
            if (MusicPlayerRemote.playingQueue.isNotEmpty()) adHeight +
                    resources.getDimension(R.dimen.mini_player_height).toInt()
            else adHeight
        marginLayoutParams.bottomMargin = margin
        binding.contentLayout.layoutParams = marginLayoutParams
    }

    private fun updatePlayButton() {
        // With history the button reads "continue" and shows the continue icon. Otherwise it shows
        // the play label and icon.
        if (viewModel.isPresentInHistory()) {
            binding.playButton.setText(R.string._continue)
            binding.playButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                ResourcesCompat.getDrawable(
                    resources, R.drawable.ic_continue, null), null, null, null)
        } else {
            binding.playButton.setText(R.string.play_audio)
            binding.playButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                ResourcesCompat.getDrawable(
                    resources, R.drawable.ic_play_circle, null), null, null, null)
        }
    }

    private fun showChapters() {
        val book = viewModel.book
        // The sheet is shown through the activity's fragment manager, not this fragment's child
        // manager.
        ChaptersBottomSheetDialogFragment.showChapters(book, mainActivity.supportFragmentManager)
    }

}
