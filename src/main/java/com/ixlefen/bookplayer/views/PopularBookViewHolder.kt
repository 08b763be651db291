package com.ixlefen.bookplayer.views

import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.ixlefen.bookplayer.databinding.LayoutPopularBookItemBinding
import com.ixlefen.bookplayer.models.Book

class PopularBookViewHolder(private val binding: LayoutPopularBookItemBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Called again each time the holder is recycled, so image, both texts and rating are all
     * overwritten; skipping any would show the previous book's value.
     */
    fun bind(book: Book) {
        // Use Picasso to load the book image into the ImageView
        Picasso.get().load(book.image).into(binding.imageView)

        // Set the book name and author name to the corresponding TextViews
        binding.nameTextView.text = book.name
        binding.authorTextView.text = book.author.name

        // Set the star rating to the RatingBar
        binding.ratingBar.rating = book.star
    }
}
