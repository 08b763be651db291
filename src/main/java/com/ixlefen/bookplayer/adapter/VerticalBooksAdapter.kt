package com.ixlefen.bookplayer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixlefen.bookplayer.R
import com.ixlefen.bookplayer.databinding.LayoutBookItemBinding
import com.ixlefen.bookplayer.models.Book
import com.ixlefen.bookplayer.util.logD
import com.ixlefen.bookplayer.views.BookItemViewHolder

class VerticalBooksAdapter(
    override val context: Context
): BaseRecyclerViewAdapter<Book>(context) {

    interface Listener {
        fun onItemClicked(itemView: View, book: Book)
    }

    var listener: Listener? = null

    override fun setLayout(viewType: Int): Int {
        return R.layout.layout_image_view_item
    }

    override fun setViewHolder(viewRoot: View, viewType: Int): RecyclerView.ViewHolder {
        // The holder wraps a LayoutBookItemBinding inflated here, not the viewRoot inflated from
        // setLayout's layout.
        val binding = LayoutBookItemBinding.inflate(LayoutInflater.from(viewRoot.context))
        return BookItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as BookItemViewHolder) {
            binding(getItem(position))
            // The listener is read at tap time and receives the tapped item view along with its
            // book; with none set, only the log line runs. The book is the row's at tap time.
            itemView.setOnClickListener {
                val book = itemOf(this) ?: return@setOnClickListener
                this@VerticalBooksAdapter.logD("Clicked ${book.name}")
                listener?.onItemClicked(it, book)
            }
        }
    }
}
