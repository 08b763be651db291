/*
 * Holds the view binding of one genre row; binding(genre) puts that genre's name into its text
 * view.
 */
package com.ixlefen.bookplayer.fragments.genre

import androidx.recyclerview.widget.RecyclerView
import com.ixlefen.bookplayer.databinding.LayoutGenreItemBinding
import com.ixlefen.bookplayer.models.Genre

class GenreItemViewHolder(private val binding: LayoutGenreItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun binding(genre: Genre) {
        binding.genreName.text = genre.name
    }
}
