/*
 * Shows a fixed list of chapters handed in at construction. Each row shows a play or pause icon
 * taken from MusicPlayerRemote's current chapter and playing state, plus the chapter's name and
 * time. Each row also shows either a progress bar, when MusicUtil.currentProgress returns a value,
 * or a download or delete button chosen by PreferenceUtil. Row taps and download taps go to the
 * Listener with the row's chapter. The adapter keeps no state of its own, so a row changes only
 * when it is rebound.
 */
package com.ixlefen.bookplayer.adapter

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.color.MaterialColors
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.ixlefen.bookplayer.R
import com.ixlefen.bookplayer.databinding.LayoutChapterItemBinding
import com.ixlefen.bookplayer.helper.MusicPlayerRemote
import com.ixlefen.bookplayer.models.Chapter
import com.ixlefen.bookplayer.util.MusicUtil
import com.ixlefen.bookplayer.util.PreferenceUtil

class ChapterAdapter(
    private val chapters: List<Chapter>,
    private val listener: Listener
): RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterViewHolder {
        // Inflated against the parent, so the row keeps its match_parent width from XML.
        val binding = LayoutChapterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChapterViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ChapterViewHolder, position: Int) {
        holder.bind()
    }

    override fun getItemCount(): Int = chapters.size

    interface Listener {
        fun onTogglePlaying(chapter: Chapter)
        fun onPressDownload(chapter: Chapter)
    }

    inner class ChapterViewHolder(private val binding: LayoutChapterItemBinding): RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        /**
         * downloadButton and progressIndicator are getters over the constructor's binding, so they
         * already work here although declared below; the holder is the one click listener for both
         * views.
         */
        init {
            binding.root.setOnClickListener(this)
            downloadButton.setOnClickListener(this)

            progressIndicator.isInvisible = true
        }

        /**
         * Looked up by layoutPosition on every read rather than stored, so a recycled holder
         * serves its new chapter with no extra state.
         */
        private val chapter: Chapter
            get() = chapters[layoutPosition]

        private val progressIndicator: LinearProgressIndicator
            get() = binding.progressIndicator

        private val downloadButton: ImageButton
            get() = binding.downloadButton

        fun bind() {
            // The pause icon shows only when this row's chapter id matches the current chapter and
            // the player is playing; every other case shows play.
            if (MusicPlayerRemote.currentChapter.id == chapter.id) {
                if (MusicPlayerRemote.isPlaying()) {
                    binding.playImageView.setImageResource(R.drawable.ic_pause_fill)
                } else {
                    binding.playImageView.setImageResource(R.drawable.ic_play_fill)
                }

            } else {
                binding.playImageView.setImageResource(R.drawable.ic_play_fill)
            }

            binding.nameTextView.text = chapter.name
            binding.timeTextView.text = chapter.time

            // Update progress indicator
            MusicUtil.currentProgress(chapter)?.let {
                progressIndicator.progress = it
                progressIndicator.isVisible = true
                downloadButton.isInvisible = true
            } ?: run {
                // Otherwise, set download button to be visible with initial images
                downloadButton.isVisible = true
                progressIndicator.isInvisible = true

                // A downloaded chapter gets a red trash icon; otherwise the download icon is
                // tinted with the theme's colorPrimary.
                if (PreferenceUtil.isChapterDownloaded(chapter)) {
                    downloadButton.setImageResource(R.drawable.ic_trash)
                    downloadButton.imageTintList = ColorStateList.valueOf(itemView.context.getColor(R.color.red))

                } else {
                    downloadButton.setImageResource(R.drawable.ic_download)
                    downloadButton.imageTintList = ColorStateList.valueOf(
                        MaterialColors.getColor(itemView.context, R.attr.colorPrimary, null)
                    )
                }
            }
        }

        override fun onClick(view: View) {
            // Views compare by identity here, so one handler tells the root from the button; any
            // other view is ignored.
            when (view) {
                binding.root -> listener.onTogglePlaying(chapter)
                downloadButton -> listener.onPressDownload(chapter)
            }
        }
    }


}
