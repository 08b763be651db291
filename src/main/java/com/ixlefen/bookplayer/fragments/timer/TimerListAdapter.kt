/*
 * Adapts a list of TimerItem presets, held by the base adapter, into layout_timer_item rows
 * through TimerItemViewHolder, and reports row taps to a single optional listener.
 */
package com.ixlefen.bookplayer.fragments.timer

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixlefen.bookplayer.R
import com.ixlefen.bookplayer.adapter.BaseRecyclerViewAdapter
import com.ixlefen.bookplayer.databinding.LayoutTimerItemBinding

class TimerListAdapter(override val context: Context) : BaseRecyclerViewAdapter<TimerItem>(context) {
    var listener: Listener? = null

    override fun setLayout(viewType: Int): Int {
        return R.layout.layout_timer_item
    }

    override fun setViewHolder(viewRoot: View, viewType: Int): RecyclerView.ViewHolder {
        val binding = LayoutTimerItemBinding.bind(viewRoot)
        return TimerItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as TimerItemViewHolder).binding(item)
        // The click listener is set again on each bind and captures that position's item, so a
        // recycled row reports its current preset; taps do nothing while listener is null.
        holder.itemView.setOnClickListener {
            listener?.onItemClicked(it, item)
        }
    }

    interface Listener {
        fun onItemClicked(itemView: View, item: TimerItem)
    }
}
