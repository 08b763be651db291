/*
 * Shows a bottom sheet for the sleep timer, with fixed minute presets, a turn-off row, an
 * end-of-chapter row and a label counting down the time left. Commands go straight to
 * MusicPlayerRemote. The visible countdown comes from TimerBottomSheetViewModel, restarted from
 * MusicPlayerRemote.timerTimeLeft when the sheet opens or a preset is picked. The list and label
 * are wired in onCreateView through findViewById, while the binding for the two rows is only
 * created in onViewCreated.
 */
package com.ixlefen.bookplayer.fragments.timer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlefen.bookplayer.R
import com.ixlefen.bookplayer.databinding.FragmentTimerBottomSheetBinding
import com.ixlefen.bookplayer.extensions.toDurationText
import com.ixlefen.bookplayer.fragments.base.BookPlayerServiceBottomSheetDialogFragment
import com.ixlefen.bookplayer.helper.MusicPlayerRemote

class TimerBottomSheetFragment : BookPlayerServiceBottomSheetDialogFragment(R.layout.fragment_timer_bottom_sheet) {
    private var _binding: FragmentTimerBottomSheetBinding? = null

    /**
     * Throws if read before onViewCreated sets _binding or after onDestroy clears it, so any use,
     * including onPlayingMetaChanged, must fall within that window.
     */
    private val binding get() = _binding!!
    private val viewModel: TimerBottomSheetViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        view?.findViewById<TextView>(R.id.timer_remain)?.let { textView ->
            viewModel.timeRemain.observe(viewLifecycleOwner) {
                textView.text = it.toDurationText()
                textView.isVisible = it != 0L
            }
        }

        // When the player already reports time left, reopening the sheet restarts the local
        // countdown from that value instead of showing no label.
        MusicPlayerRemote.timerTimeLeft?.let {
            viewModel.trackTimeLeft(timeLeft = it)
        }

        val recyclerView = view?.findViewById<RecyclerView>(R.id.timer_recycler_view)
        recyclerView?.run {
            val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            val drawable = ResourcesCompat.getDrawable(resources, R.drawable.shape_drawable_divider, null)!!
            dividerItemDecoration.setDrawable(drawable)
            addItemDecoration(dividerItemDecoration)

            layoutManager = LinearLayoutManager(context)
            adapter = TimerListAdapter(context).apply {
                // Presets run from 5 to 60 minutes; the TimerItem itself is handed to
                // startSleepTimer on a tap.
                setDataList(listOf(
                    TimerItem("5 minutes", 5),
                    TimerItem("10 minutes", 10),
                    TimerItem("15 minutes", 15),
                    TimerItem("20 minutes", 20),
                    TimerItem("30 minutes", 30),
                    TimerItem("40 minutes", 40),
                    TimerItem("50 minutes", 50),
                    TimerItem("60 minutes", 60)
                ))
                listener = object : TimerListAdapter.Listener {
                    override fun onItemClicked(itemView: View, item: TimerItem) {
                        MusicPlayerRemote.startSleepTimer(item)

                        // The remaining time is read back after starting rather than worked out
                        // from item.minutes, and trackTimeLeft cancels any earlier countdown, so
                        // picking a second preset replaces the first.
                        MusicPlayerRemote.timerTimeLeft?.let {
                            viewModel.trackTimeLeft(timeLeft = it)
                        }
                    }
                }
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentTimerBottomSheetBinding.bind(view)

        binding.turnOffTimer.setOnClickListener {
            MusicPlayerRemote.stopTimer()
            viewModel.clearTimer()
        }
        // The checkmark is visible only while autoPlayNextChapter is false, and is refreshed again
        // in onPlayingMetaChanged.
        binding.endOfChapterCheckmark.isInvisible = MusicPlayerRemote.autoPlayNextChapter
        binding.endOfChapter.setOnClickListener {
            // When autoplay is off, a tap only turns it back on; when it is on, the tap starts the
            // end-of-chapter timer and drops the minute countdown.
            if (MusicPlayerRemote.autoPlayNextChapter) {
                MusicPlayerRemote.endOfChapterTimer()
                viewModel.clearTimer()
            } else {
                MusicPlayerRemote.autoPlayNextChapter = true
            }
        }
    }

    override fun onPlayingMetaChanged() {
        super.onPlayingMetaChanged()
        binding.endOfChapterCheckmark.isInvisible = MusicPlayerRemote.autoPlayNextChapter
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }
}
