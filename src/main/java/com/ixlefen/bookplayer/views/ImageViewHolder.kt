/*
 * Binds one list row by having Picasso load the image at the given URL into the row's image view.
 */
package com.ixlefen.bookplayer.views

import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.ixlefen.bookplayer.databinding.LayoutImageViewItemBinding

class ImageViewHolder(private val binding: LayoutImageViewItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(url: String) {
        Picasso.get().load(url).into(binding.imageView)
    }
}
