/*
 * Shows books from the base adapter's list as image rows, binding only each book's image into an
 * ImageViewHolder and reporting taps to an optional Listener.
 */
package com.ixlefen.bookplayer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixlefen.bookplayer.R
import com.ixlefen.bookplayer.databinding.LayoutImageViewItemBinding
import com.ixlefen.bookplayer.models.Book
import com.ixlefen.bookplayer.views.ImageViewHolder

class HorizontalBooksAdapter(
        override val context: Context
    ): BaseRecyclerViewAdapter<Book>(context) {

    interface Listener {
        fun onItemClicked(book: Book)
    }

    var listener: Listener? = null

    /**
     * Every view type maps to this same layout.
     */
    override fun setLayout(viewType: Int): Int {
        return R.layout.layout_image_view_item
    }

    override fun setViewHolder(viewRoot: View, viewType: Int): RecyclerView.ViewHolder {
        // The binding is inflated again with no parent, so the viewRoot the base class inflated
        // from setLayout is discarded and only its context is used.
        val binding = LayoutImageViewItemBinding.inflate(LayoutInflater.from(viewRoot.context))
        return ImageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as ImageViewHolder) {
            bind(getItem(position).image)
            // The listener is read at tap time, so it can be set after binding; with none set,
            // taps are ignored. So is the row's book.
            itemView.setOnClickListener {
                val book = itemOf(this) ?: return@setOnClickListener
                listener?.onItemClicked(book)
            }
        }
    }
}
