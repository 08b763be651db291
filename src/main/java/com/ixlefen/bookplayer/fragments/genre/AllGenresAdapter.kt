/*
 * Adapts a list of genres to genre rows for a RecyclerView and hands taps to an optional Listener.
 */
package com.ixlefen.bookplayer.fragments.genre

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixlefen.bookplayer.R
import com.ixlefen.bookplayer.adapter.BaseRecyclerViewAdapter
import com.ixlefen.bookplayer.databinding.LayoutGenreItemBinding
import com.ixlefen.bookplayer.models.Genre

class AllGenresAdapter(override val context: Context): BaseRecyclerViewAdapter<Genre>(context) {
    var listener: Listener? = null

    override fun setViewHolder(viewRoot: View, viewType: Int): RecyclerView.ViewHolder = GenreItemViewHolder(
        LayoutGenreItemBinding.bind(viewRoot)
    )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GenreItemViewHolder) {
            holder.binding(getItem(position))
        }

        // The click listener is attached for every holder type, including those that are not bound
        // above. The genre is the row's at tap time.
        holder.itemView.setOnClickListener {
            // When itemOf finds no genre for the holder, the tap is dropped.
            val genre = itemOf(holder) ?: return@setOnClickListener
            println("Clicked ${genre.name}")
            // With no listener set, a tap is only printed.
            listener?.onItemClicked(it, genre)
        }
    }

    /**
     * The same layout is returned for every viewType, which setViewHolder relies on when it always
     * binds the row as a genre item.
     */
    override fun setLayout(viewType: Int) = R.layout.layout_genre_item

    interface Listener {
        fun onItemClicked(itemView: View, genre: Genre)
    }
}
