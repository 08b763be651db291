/*
 * Shows one book's chapters in a bottom sheet where the user can play, pause or switch chapters
 * through MusicPlayerRemote and download or remove each chapter. The book comes in through the
 * fragment arguments that showChapters sets. The chapter list, the now-playing chapter and whether
 * the player is on this book are recomputed from the book and from MusicPlayerRemote on every
 * read. Player callbacks from the service base class refresh the play button, the now-playing row
 * and the list rows. A progress helper, started in onResume and stopped in onPause, feeds the
 * progress indicator.
 */
package com.ixlefen.bookplayer.fragments.chapters

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixlefen.bookplayer.R
import com.ixlefen.bookplayer.adapter.ChapterAdapter
import com.ixlefen.bookplayer.databinding.FragmentChaptersBinding
import com.ixlefen.bookplayer.extensions.parcelable
import com.ixlefen.bookplayer.fragments.base.BookPlayerServiceBottomSheetDialogFragment
import com.ixlefen.bookplayer.helper.MusicPlayerRemote
import com.ixlefen.bookplayer.helper.MusicProgressViewUpdateHelper
import com.ixlefen.bookplayer.models.Book
import com.ixlefen.bookplayer.models.Chapter
import com.ixlefen.bookplayer.util.MusicUtil
import com.ixlefen.bookplayer.util.PreferenceUtil

class ChaptersBottomSheetDialogFragment :
    BookPlayerServiceBottomSheetDialogFragment(R.layout.fragment_chapters),
    MusicProgressViewUpdateHelper.Callback,
    View.OnClickListener,
    ChapterAdapter.Listener {

    /**
     * Taken from the arguments, so that Android can recreate the sheet with its book.
     */
    private val book: Book by lazy { requireArguments().parcelable<Book>(ARG_BOOK)!! }

    /**
     * Set in onViewCreated and cleared in onDestroy; the binding getter throws if it is read
     * outside that window, so every view update here depends on arriving while it is set.
     */
    private var _binding: FragmentChaptersBinding? = null
    private val binding: FragmentChaptersBinding
        get() = _binding!!

    private var progressViewUpdateHelper: MusicProgressViewUpdateHelper? = null

    /**
     * Casts whatever adapter the RecyclerView holds, so it is only valid after onViewCreated has
     * installed the ChapterAdapter.
     */
    private val adapter: ChapterAdapter
        get() = binding.recyclerView.adapter as ChapterAdapter

    /**
     * A book with null chapters shows an empty list, and every position lookup against it then
     * yields -1.
     */
    private val chapters: List<Chapter>
        get() = book.chapters ?: emptyList()

    /**
     * Evaluated on each access: the chapter of this book whose id matches the player's current
     * chapter, or null when the player is on a chapter from elsewhere.
     */
    private val nowPlayingChapter: Chapter?
        get() = chapters.firstOrNull { it.id == MusicPlayerRemote.currentChapter.id }

    private val containNowPlaying: Boolean
        get() = nowPlayingChapter != null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Always created, so a chapter started from this sheet shows its progress too.
        progressViewUpdateHelper = MusicProgressViewUpdateHelper(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentChaptersBinding.bind(view)

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = ChapterAdapter(chapters, this@ChaptersBottomSheetDialogFragment)
        }
        binding.playButton.setOnClickListener(this)
        // Both read the binding, so they must run after it is bound above.
        updateNowPlaying()
        updatePlayButton()
    }

    /**
     * Only the play button registers this listener, so other ids fall through with no action.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.play_button -> MusicPlayerRemote.togglePlaying()
        }
    }

    override fun onResume() {
        super.onResume()
        progressViewUpdateHelper?.start()
    }

    override fun onPause() {
        super.onPause()
        progressViewUpdateHelper?.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onUpdateProgressViews(progress: Int, total: Int) {
        // max first, as ProgressBar clamps progress to the current max.
        binding.progressIndicator.max = total
        binding.progressIndicator.progress = progress
    }

    /**
     * Three cases. If the tapped chapter is the one playing, playback toggles. If another chapter
     * of this book is playing, the player jumps by index within the queue it already holds.
     * Otherwise the whole chapter list is opened as a new queue at the tapped index, so tapping
     * the third chapter while another book plays opens this book at position 2. The book and
     * player state are reset first in every case.
     */
    override fun onTogglePlaying(chapter: Chapter) {
        book.reset()
        MusicPlayerRemote.resetState()
        // Copied into a local so the searching getter runs once and the null check smart-casts.
        val nowPlayingChapter = nowPlayingChapter
        if (nowPlayingChapter != null)
            if (nowPlayingChapter.id == chapter.id) { // toggle
                MusicPlayerRemote.togglePlaying()
            } else { // change chapter
                // indexOf matches by Chapter equality, whereas the other lookups in this class
                // match by id.
                val position = chapters.indexOf(chapter)
                MusicPlayerRemote.playChapterAt(position)
            }
        else {
            val position = chapters.indexOf(chapter)
            MusicPlayerRemote.openQueue(
                book,
                chapters,
                position,
                true
            )
        }
    }

    /**
     * The download mark kept in PreferenceUtil decides whether a press removes the chapter or
     * starts its download.
     */
    override fun onPressDownload(chapter: Chapter) {
        if (PreferenceUtil.isChapterDownloaded(chapter)) {
            removeCurrentDownloaded(chapter)
        } else startDownload(chapter)
    }

    override fun onPlayStateChanged() {
        super.onPlayStateChanged()
        updatePlayButton()
        // Redraws every row so each one is rebound after the play state changes.
        adapter.notifyDataSetChanged()
    }

    override fun onPlayingMetaChanged() {
        super.onPlayingMetaChanged()
        // A meta change can mean a different current chapter, so the now-playing row is rebuilt.
        updateNowPlaying()
    }

    override fun onPrepareStateChanged() {
        super.onPrepareStateChanged()
        // The spinner and the play button swap visibility so that only one of them shows at a
        // time.
        if (MusicPlayerRemote.isPreparing()) {
            binding.progressBar.visibility = View.VISIBLE
            binding.playButton.visibility = View.GONE
        } else {
            binding.progressBar.visibility = View.GONE
            binding.playButton.visibility = View.VISIBLE
        }
    }

    private fun updateNowPlaying() {
        val chapter = nowPlayingChapter
        if (chapter != null) {
            binding.nowPlayingView.visibility = View.VISIBLE
            binding.nameTextView.text = chapter.name
            binding.timeTextView.text = chapter.time
        } else {
            binding.nowPlayingView.visibility = View.GONE
        }
    }

    private fun updatePlayButton() {
        // When the player is on a chapter from elsewhere, the icon is left as it was.
        if (containNowPlaying)
            binding.playButton.setImageResource(
                if (MusicPlayerRemote.isPlaying())
                    R.drawable.ic_pause_fill
                else R.drawable.ic_play_fill
            )
    }

    private fun removeCurrentDownloaded(chapter: Chapter) {
        // Without a context, because the fragment is detached, nothing is removed or unmarked.
        context?.let { context ->
            MusicUtil.removeDownloadedChapter(context, chapter)
            PreferenceUtil.toggleDownloadChapter(chapter)

            // Unmark the book once none of its chapters remain downloaded
            val downloadChapters = PreferenceUtil.downloadChapters.chapters
            // Runs after this chapter's own mark is toggled and looks for any downloaded id that
            // belongs to this book.
            val isInBook = downloadChapters.any { downloaded -> chapters.any { it.id == downloaded.id } }
            if (!isInBook)
                PreferenceUtil.toggleDownload(book)

            notifyChapterChanged(chapter)
        }
    }

    private fun startDownload(chapter: Chapter) {
        // The book is saved before the download begins, even when no context is available to start
        // it.
        PreferenceUtil.saveDownloadBook(book)

        context?.let { context ->
            MusicUtil.download(
                context,
                chapter,
                { progress: Int ->
                    activity?.runOnUiThread {
                        // Rows are touched only on the UI thread and only while the activity is
                        // still alive; the progress value itself goes unused.
                        if (activity == null || activity!!.isFinishing) {
                            return@runOnUiThread
                        }
                        // Redraws only this chapter's row.
                        notifyChapterChanged(chapter)
                    }
                },
                { _ ->
                    activity?.runOnUiThread {
                        // The second callback's argument is ignored and it only redraws the
                        // chapter's row under the same activity guard.
                        if (activity == null || activity!!.isFinishing) {
                            return@runOnUiThread
                        }
                        notifyChapterChanged(chapter)
                    }
                },
            )
        }
    }

    /**
     * The lookup is by id and does nothing if the chapter is not listed.
     */
    private fun notifyChapterChanged(chapter: Chapter) {
        val position = chapters.indexOfFirst { it.id == chapter.id }
        if (position != -1) {
            adapter.notifyItemChanged(position)
        }
    }

    companion object {
        private const val TAG = "ChaptersBottomSheetDialogFragment"
        private const val ARG_BOOK = "book"

        /**
         * Stores the book in the arguments rather than in a field, so the book is still there when
         * Android recreates the sheet.
         */
        fun showChapters(book: Book, fragmentManager: FragmentManager) {
            val fragment = ChaptersBottomSheetDialogFragment()
            fragment.arguments = bundleOf(ARG_BOOK to book)
            fragment.show(fragmentManager, TAG)
        }
    }

}
