package com.ixlefen.bookplayer.views

import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.ixlefen.bookplayer.databinding.LayoutBookItemBinding
import com.ixlefen.bookplayer.models.Book

class BookItemViewHolder(private val binding: LayoutBookItemBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * RecyclerView reuses this holder for other books, so each call must set image, author and
     * name, or stale values stay visible.
     */
    fun binding(book: Book) {
        // Load the book image using Picasso
        Picasso.get().load(book.image).into(binding.imageView)

        // Set the book author and name to the corresponding TextViews
        binding.bookAuthor.text = book.author.name
        binding.bookName.text = book.name
    }
}
