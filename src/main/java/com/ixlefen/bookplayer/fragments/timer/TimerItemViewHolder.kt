/*
 * Holds the view binding of one timer row; binding(item) shows the item's name in its text view.
 */
package com.ixlefen.bookplayer.fragments.timer

import androidx.recyclerview.widget.RecyclerView
import com.ixlefen.bookplayer.databinding.LayoutTimerItemBinding

class TimerItemViewHolder(private val binding: LayoutTimerItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun binding(item: TimerItem) {
        binding.textView.text = item.name
    }
}
