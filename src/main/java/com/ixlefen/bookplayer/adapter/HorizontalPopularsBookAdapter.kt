package com.ixlefen.bookplayer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixlefen.bookplayer.R
import com.ixlefen.bookplayer.databinding.LayoutPopularBookItemBinding
import com.ixlefen.bookplayer.models.Book
import com.ixlefen.bookplayer.views.PopularBookViewHolder

class HorizontalPopularsBookAdapter(
    override val context: Context
): BaseRecyclerViewAdapter<Book>(context) {

    interface Listener {
        fun onItemClicked(book: Book)
    }

    var listener: Listener? = null

    override fun setLayout(viewType: Int): Int {
        return R.layout.layout_popular_book_item
    }

    override fun setViewHolder(viewRoot: View, viewType: Int): RecyclerView.ViewHolder {
        // The holder wraps a binding inflated here without a parent; the viewRoot built from
        // setLayout is not the holder's view.
        val binding = LayoutPopularBookItemBinding.inflate(LayoutInflater.from(viewRoot.context))
        return PopularBookViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as PopularBookViewHolder) {
            bind(getItem(position))
            // The listener is read at tap time, so it can be set or cleared after binding; with
            // none set, taps are ignored. So is the row's book.
            itemView.setOnClickListener {
                val book = itemOf(this) ?: return@setOnClickListener
                listener?.onItemClicked(book)
            }
        }
    }
}
